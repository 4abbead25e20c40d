/*
 * Loops two eye-walk bitmaps forever at more than 400 units of deltaTime per frame, drawing at the
 * int x and y set by the caller. Unlike the one-shot sprites, draw sets no flag, and it updates
 * timing before drawing, so the frame shown is the one chosen on this call.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class EyeWalkSprite {
    public Bitmap[] frames;          // 2 frames
    public int[] frameOrder;         // 0,1
    public int[] frameIds;
    public int frameCount;
    public int frame;
    public float elapsed;
    public float duration;
    public float speed;
    public int x;
    public int y;
    public int frameWidth;
    public boolean looping;

    public EyeWalkSprite(Resources res) {
        // Placeholder bitmaps fill the array until the real walk frames are decoded over them.
        Bitmap[] temp = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;

        frameOrder = new int[]{0, 1};

        frameIds = new int[2];
        frameIds[0] = R.drawable.eye_walk_1;
        frameIds[1] = R.drawable.eye_walk_2;
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        // frameWidth is read from the first walk frame only.
        frameWidth = frames[0].getWidth();
        frames[0].getHeight();

        frameCount = 2;
    }

    // Loops the walk animation continuously
    public final void draw(Canvas canvas, float deltaTime) {
        // With deltaTime 150, elapsed hits 450 on the third call, frame becomes 1 and 50 carries
        // over, so the next switch comes three calls later at 500.
        elapsed += deltaTime;
        float timePerFrame = 400.0f;
        if (elapsed > timePerFrame) {
            frame++;
            if (frame >= frameCount) frame = 0;
            elapsed -= timePerFrame;
        }
        Bitmap bmp = frames[frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
    }

}
