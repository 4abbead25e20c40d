/*
 * Loads six eye-death bitmaps and plays them once through draw, moving on one frame each time more
 * than 250 units of deltaTime have built up. A full run therefore needs more than 1500 units in
 * total. At the end it rewinds frame and elapsed, clears looping and sets
 * GameState.eyeDeadEffectSound for other code to pick up.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

/**
 * Six-frame eye death animation, played once per start. The end is reported through
 * GameState.eyeDeadEffectSound.
 */
public final class EyeDeadSprite {
    public Bitmap[] frames;
    public int[] frameOrder;              // 0..5
    public int[] frameIds;
    public int frameCount;

    public float elapsed;
    public int frame;
    public int x;
    public int y;
    public float duration;
    public float speed;
    public boolean looping;

    public EyeDeadSprite(Resources res) {
        // Every slot starts with the init bitmap; the loop below replaces all six.
        Bitmap[] temp = new Bitmap[6];
        for (int i = 0; i < 6; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;
        frameOrder = new int[]{0, 1, 2, 3, 4, 5};
        frameIds = new int[6];
        frameIds[0] = R.drawable.eye_dead_1;
        frameIds[1] = R.drawable.eye_dead_2;
        frameIds[2] = R.drawable.eye_dead_3;
        frameIds[3] = R.drawable.eye_dead_4;
        frameIds[4] = R.drawable.eye_dead_5;
        frameIds[5] = R.drawable.eye_dead_6;
        // frames[i] is decoded from frameIds[i], so frameOrder values index straight into this
        // order.
        for (int i = 0; i < 6; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 6;
    }

    // Plays the animation once, then flags the end in GameState
    public final void draw(Canvas canvas, float deltaTime) {
        // The frame is drawn before timing is updated, so the last frame gets its full time on
        // screen before the flag is set.
        Bitmap bmp = frames[frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
        elapsed += deltaTime;
        float timePerFrame = 250.0f;
        if (elapsed > timePerFrame) {
            frame++;
            // After the sixth frame, the state rewinds and eyeDeadEffectSound is set.
            if (frame >= frameCount) {
                // Rewinding here means a later draw starts the sequence again from frame 0.
                frame = 0;
                elapsed = 0;
                looping = false;
                GameState.eyeDeadEffectSound = true;
            } else {
                // The overshoot carries over: with deltaTime 300, elapsed 300 moves to frame 1 and
                // keeps 50, so the next switch comes once more than 200 more has built up.
                elapsed -= timePerFrame;
            }
        }
    }
}
