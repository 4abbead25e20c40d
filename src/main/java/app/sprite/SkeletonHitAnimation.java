/*
 * Plays the skeleton-hit frames once, advancing through repeated drawFrame calls. When it
 * finishes, it also sets GameState.skeletonWalking alongside the hit sound flag.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import game.GameState;

import com.lannorel.scaryeye.R;

/**
 * Same timing as the dead animation: four frames, each held while elapsedTime stays at or below
 * 125 deltaTime units. On finishing it sets GameState.skeletonHitEffectSound instead.
 */
public final class SkeletonHitAnimation {

    public int x;
    public int y;

    public Bitmap[] frames;
    public int[] frameOrder;
    public int[] frameIds;
    public int frameCount;

    public float elapsedTime;
    public int frameIndex;

    public boolean playing;
    public float reserved1;
    public float reserved2;

    public SkeletonHitAnimation(Resources res) {

        frames = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            frames[i] = BitmapFactory.decodeResource(res, R.drawable.init);
        }

        // Identity order: frames play in the order they were decoded.
        frameOrder = new int[]{0, 1, 2, 3};

        frameIds = new int[4];
        frameIds[0] = R.drawable.skeleton_hit_1;
        frameIds[1] = R.drawable.skeleton_hit_2;
        frameIds[2] = R.drawable.skeleton_hit_3;
        frameIds[3] = R.drawable.skeleton_hit_4;

        for (int i = 0; i < 4; i++) {
            frames[i] = BitmapFactory.decodeResource(res, frameIds[i]);
        }

        frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 4;
    }

    public final void drawFrame(Canvas canvas, float deltaTime) {

        // frameIndex must be in 0..3 here. It wraps to 0 when the sequence ends, so a finished
        // animation can play again without further setup.
        canvas.drawBitmap(frames[frameOrder[frameIndex]], x, y, null);

        float time = elapsedTime + deltaTime;
        elapsedTime = time;

        // Only the overshoot past 125 is kept, so timing does not drift with uneven deltaTime. A
        // delta of 200 from zero still moves just one frame and keeps 75.
        if (time > 125.0F) {
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
                elapsedTime = 0.0F;

                // playing is cleared here, but drawFrame draws regardless, so stopping depends on
                // the caller reading playing.
                playing = false;
                GameState.skeletonHitEffectSound = true;
                GameState.skeletonWalking = true;

            } else {
                elapsedTime = time - 125.0F;
            }
        }
    }
}
