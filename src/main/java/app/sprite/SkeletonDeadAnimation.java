/*
 * Plays the skeleton-dead frames once through at a fixed frame time. Repeated drawFrame calls
 * drive it, and each call draws the current frame and then advances time.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import game.GameState;

import com.lannorel.scaryeye.R;

/**
 * Plays four frames once, each held while elapsedTime stays at or below 125 deltaTime units, then
 * clears playing and sets GameState.skeletonDeadEffectSound and GameState.skeletonWalking.
 */
public final class SkeletonDeadAnimation {

    public int x;
    public int y;

    public Bitmap[] frames;
    /**
     * Indexes into frames in display order. frameCount must equal its length.
     */
    public int[] frameOrder;
    public int[] frameIds;
    public int frameCount;

    public float elapsedTime;
    public int frameIndex;

    public boolean playing;
    public float reserved1;
    public float reserved2;

    public SkeletonDeadAnimation(Resources res) {

        frames = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            frames[i] = BitmapFactory.decodeResource(res, R.drawable.init);
        }

        frameOrder = new int[]{0, 1, 2, 3};

        frameIds = new int[4];
        frameIds[0] = R.drawable.skeleton_dead_1;
        frameIds[1] = R.drawable.skeleton_dead_2;
        frameIds[2] = R.drawable.skeleton_dead_3;
        frameIds[3] = R.drawable.skeleton_dead_4;

        for (int i = 0; i < 4; i++) {
            frames[i] = BitmapFactory.decodeResource(res, frameIds[i]);
        }

        frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 4;
    }

    public final void drawFrame(Canvas canvas, float deltaTime) {

        // The current frame is drawn before time advances, so the last frame still shows on the
        // call that ends the animation.
        canvas.drawBitmap(frames[frameOrder[frameIndex]], x, y, null);
        float time = elapsedTime + deltaTime;
        elapsedTime = time;

        // At most one frame advances per call, however large deltaTime is.
        if (time > 125.0F) {
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
                // Zeroing the index and time lets the next play start at frame 0. drawFrame never
                // checks playing itself, so the caller must stop calling it.
                elapsedTime = 0.0F;

                playing = false;
                GameState.skeletonDeadEffectSound = true;
                GameState.skeletonWalking = true;
            } else {
                // Leftover time carries over: elapsed 120 plus delta 16 gives 136, so the next
                // frame starts with 11.
                elapsedTime = time - 125.0F;
            }
        }
    }
}
