package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

/**
 * Four-frame bats animation that plays once per start and reports its end through
 * GameState.batsEffectSound.
 */
public final class BatsSprite {
    public Bitmap[] frames;
    public int[] frameOrder; // 0,1,2,3
    public int[] frameIds;   // R.drawable.bats_1..4
    public int frameCount;

    public int frame;
    public float elapsed;
    public int x;
    public int y;
    public float speed;
    public float duration;
    public boolean looping;

    public BatsSprite(Resources res) {
        // Each slot first gets the init drawable, and the loop below overwrites every slot with
        // its real frame.
        Bitmap[] temp = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;

        frameOrder = new int[]{0, 1, 2, 3};

        frameIds = new int[4];
        frameIds[0] = R.drawable.bats_1;
        frameIds[1] = R.drawable.bats_2;
        frameIds[2] = R.drawable.bats_3;
        frameIds[3] = R.drawable.bats_4;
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
        // frame is reset to 0 after the last frame, so it stays a valid index into frameOrder.
        Bitmap bmp = frames[frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
        elapsed += deltaTime;
        float timePerFrame = 125.0f;
        // Strictly greater, so exactly 125 waits one more call. The excess is kept: elapsed 140
        // advances one frame and leaves 15.
        if (elapsed > timePerFrame) {
            frame++;
            // After the fourth frame, the state rewinds and batsEffectSound is set. Another draw call
            // starts the sequence again.
            if (frame >= frameCount) {
                frame = 0;
                elapsed = 0;
                looping = false;
                GameState.batsEffectSound = true;
            } else {
                elapsed -= timePerFrame;
            }
        }
    }
}
