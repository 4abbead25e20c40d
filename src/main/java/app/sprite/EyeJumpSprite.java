/*
 * Holds two eye-jump bitmaps and the jump's state, start and peak heights, air time, rising and
 * grounded flags, but no behaviour. Code that drives the jump updates these fields and picks
 * bitmaps through frameOrder. Only frameWidth and frameCount are worked out here.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class EyeJumpSprite {
    public Bitmap[] frames;          // 2 frames
    public int[] frameOrder;         // 0,1
    public int[] frameIds;
    public int frameCount;
    public int frame;
    public float elapsed;
    public float y;
    public boolean landed;
    public int frameWidth;
    public float x;
    public float duration;
    public float speed;
    // jump-specific
    public int jumpSpeed;
    public int startY;
    public int peakY;
    public int airTime;
    public boolean rising;
    public boolean grounded;

    public EyeJumpSprite(Resources res) {
        // Both slots get the init bitmap first and are overwritten by the decode loop below.
        Bitmap[] temp = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;

        frameOrder = new int[]{0, 1};

        frameIds = new int[2];
        frameIds[0] = R.drawable.eye_jump_1;
        frameIds[1] = R.drawable.eye_jump_2;
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        // frameWidth comes from the first jump frame; x and y are floats here, unlike the int
        // positions on the walk sprite.
        frameWidth = frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 2;
    }
}
