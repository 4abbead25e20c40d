/*
 * Loads four eye-hit bitmaps and plays them once through draw at more than 250 units of deltaTime
 * per frame, so a full run takes more than 1000 units. At the end it rewinds frame and elapsed,
 * clears looping and sets GameState.eyeHitEffectSound. The caller places it through x and y.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

/**
 * Four-frame eye hit animation, played once per start. The end is reported through
 * GameState.eyeHitEffectSound.
 */
public final class EyeHitSprite {
    public Bitmap[] frames;
    public int[] frameOrder;              // 0,1,2,3
    public int[] frameIds;
    public int frameCount;

    public float elapsed;
    public int frame;
    public int x;
    public int y;
    public float duration;
    public float speed;
    public boolean looping;

    public EyeHitSprite(Resources res) {
        // Placeholders from R.drawable.init fill the array; the decode loop overwrites all four.
        Bitmap[] temp = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;
        frameOrder = new int[]{0, 1, 2, 3};
        frameIds = new int[4];
        frameIds[0] = R.drawable.eye_hit_1;
        frameIds[1] = R.drawable.eye_hit_2;
        frameIds[2] = R.drawable.eye_hit_3;
        frameIds[3] = R.drawable.eye_hit_4;
        // frames[i] matches frameIds[i], the order frameOrder relies on.
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 4;
    }

    // Plays the animation once, then flags the end in GameState
    public final void draw(Canvas canvas, float deltaTime) {
        // The current frame is drawn first, then timing moves on, so the frame being left is still
        // shown this call.
        Bitmap bmp = frames[frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
        elapsed += deltaTime;
        float timePerFrame = 250.0f;
        if (elapsed > timePerFrame) {
            frame++;
            // After the fourth frame, the state rewinds and eyeHitEffectSound is set.
            if (frame >= frameCount) {
                // Rewinding lets a later draw replay from frame 0.
                frame = 0;
                elapsed = 0;
                looping = false;
                GameState.eyeHitEffectSound = true;
            } else {
                // Only one frame advances per call: with deltaTime 600, elapsed 600 moves to frame
                // 1 and keeps 350, which moves to frame 2 on the next call.
                elapsed -= timePerFrame;
            }
        }
    }
}
