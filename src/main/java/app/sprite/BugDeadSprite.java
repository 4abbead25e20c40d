/*
 * Loads three bug-death bitmaps and plays them once through draw, moving on one frame each time
 * more than 125 units of deltaTime have built up. After the last frame it resets frame and
 * elapsed, clears looping and sets GameState.bugDeadEffectSound so other code can react to the
 * end. The caller sets x and y before drawing.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

/**
 * Three-frame bug death animation played once per start. Its end is reported through
 * GameState.bugDeadEffectSound.
 */
public final class BugDeadSprite {
    public Bitmap[] frames;
    public int[] frameOrder;              // 0,1,2
    public int[] frameIds;
    public int frameCount;

    public int frame;
    public float elapsed;
    public int x;
    public int y;
    public float speed;
    public float duration;
    public boolean looping;

    public BugDeadSprite(Resources res) {
        // Each slot first gets a bitmap decoded from R.drawable.init; the decode loop below
        // overwrites all three before the constructor returns.
        Bitmap[] temp = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;

        // Frame Order
        frameOrder = new int[]{0, 1, 2};

        frameIds = new int[3];
        frameIds[0] = R.drawable.bug_dead_1;
        frameIds[1] = R.drawable.bug_dead_2;
        frameIds[2] = R.drawable.bug_dead_3;
        // Decoding in index order keeps frames[i] matched to frameIds[i]; draw reaches frames
        // through frameOrder, so its values must stay below 3.
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        frames[0].getWidth();
        frames[0].getHeight();

        frameCount = 3;
    }

    // Plays the animation once, then flags the end in GameState
    public final void draw(Canvas canvas, float deltaTime) {
        // The current frame is drawn before timing is updated, so the frame whose time just ran
        // out is still shown on this call.
        Bitmap bmp = frames[frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
        elapsed += deltaTime;
        float timePerFrame = 125.0f;
        if (elapsed > timePerFrame) {
            frame++;
            // After the third frame, the state rewinds and bugDeadEffectSound is set.
            if (frame >= frameCount) {
                // Even if deltaTime is huge, only one frame advances per call.
                frame = 0;
                elapsed = 0;
                looping = false;
                GameState.bugDeadEffectSound = true;
            } else {
                // Subtracting keeps the overshoot: with deltaTime 130, elapsed 130 moves to frame
                // 1 and keeps 5, so frames stay on the 125-unit grid.
                elapsed -= timePerFrame;
            }
        }
    }

}
