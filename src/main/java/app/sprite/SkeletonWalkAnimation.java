/*
 * Holds the skeleton walk cycle: three bitmaps shown in a four-step order, plus position and
 * timing fields. reset places the sprite at its start point.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import game.GameState;

import com.lannorel.scaryeye.R;

public final class SkeletonWalkAnimation {

    public int offsetX;
    public int baseY;

    public Bitmap[] frames;
    public int[] frameOrder;
    public int[] frameIds;
    public int frameCount;

    public int frameIndex;

    public boolean visible;
    public boolean pendingReset;

    public int frameWidth;
    public int frameHeight;

    public int reserved1;
    public float reserved2;
    public float reserved3;
    public float reserved4;
    public float reserved5;
    public float reserved6;

    public float frameElapsed;
    public float moveElapsed;
    public float moveInterval;
    public float moveSpeed;
    public int maxX;

    public SkeletonWalkAnimation(Resources res) {

        frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapFactory.decodeResource(res, R.drawable.init);
        }

        // Frame 0 appears twice per cycle, so frameCount is 4, the length of this order, not the
        // number of bitmaps.
        frameOrder = new int[]{0, 1, 0, 2};

        frameIds = new int[3];
        // Both flags start true, so a new instance is visible and already marked for reset.
        visible = true;
        pendingReset = true;
        frameIds[0] = R.drawable.skeleton_walk_1;
        frameIds[1] = R.drawable.skeleton_walk_2;
        frameIds[2] = R.drawable.skeleton_walk_3;

        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapFactory.decodeResource(res, frameIds[i]);
        }

        frameWidth = frames[0].getWidth();
        frameHeight = frames[0].getHeight();
        frameCount = 4;
    }

    public final void reset() {

        // Minus frameWidth puts the sprite's full width left of x = 0 when offsetX is used as its
        // left edge.
        offsetX = -frameWidth;
        baseY = GameState.skeletonY;

        pendingReset = true;
    }
}
