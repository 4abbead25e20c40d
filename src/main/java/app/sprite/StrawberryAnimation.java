/*
 * Holds the strawberry's three-bitmap cycle, shown in the order 0, 1, 0, 2, together with position
 * and timing fields. reset returns it to its start point.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import game.GameState;

import com.lannorel.scaryeye.R;

public final class StrawberryAnimation {

    public int baseY;
    public int offsetX;

    public Bitmap[] frames;
    public int[] frameOrder;
    public int[] frameIds;
    /**
     * Length of frameOrder (4), not of frames (3).
     */
    public int frameCount;

    public int frameIndex;

    /**
     * Starts false by Java default, because the constructor does not set it.
     */
    public boolean active;

    public int frameWidth;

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

    public StrawberryAnimation(Resources res) {

        frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapFactory.decodeResource(res, R.drawable.init);
        }

        frameOrder = new int[]{0, 1, 0, 2};

        frameIds = new int[3];
        frameIds[0] = R.drawable.strawberry_1;
        frameIds[1] = R.drawable.strawberry_2;
        frameIds[2] = R.drawable.strawberry_3;

        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapFactory.decodeResource(res, frameIds[i]);
        }

        // Only the width is kept. reset uses it to put the sprite a full width left of x = 0.
        frameWidth = frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 4;
    }

    // reset: move just off the left edge, at the strawberry's row
    public final void reset() {
        offsetX = -frameWidth;
        // baseY is read from GameState at each reset, so a changed strawberryY takes effect on the
        // next reset.
        baseY = GameState.strawberryY;
    }
}
