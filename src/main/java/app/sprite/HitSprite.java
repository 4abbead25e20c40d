package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

/**
 * Hit effect with four variants of four frames each. group picks the variant, and draw plays it
 * once, then sets GameState.bulletHitEffectSound.
 */
public final class HitSprite {
    public Bitmap[][] frames; // 4 groups x 4 frames
    public int[] frameOrder;              // 0,1,2,3
    public int[][] frameIds;
    public int frameCount;

    public float elapsed;
    public int frame;
    public int x;
    public int y;
    public int group;                       // which group to display
    public float speed;
    public float duration;
    public boolean looping;

    public HitSprite(Resources res) {
        // Init 4 frames for all 4 sets
        Bitmap[][] temp = new Bitmap[4][];
        for (int j = 0; j < 4; j++) {
            Bitmap[] temp2 = new Bitmap[4];
            for (int i = 0; i < 4; i++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
                GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
                temp2[i] = bitmap;
            }
            temp[j] = temp2;
        }
        frames = temp;

        // Frame Order
        frameOrder = new int[]{0, 1, 2, 3};

        // 4x4 grid mapping
        frameIds = new int[4][];
        for (int j = 0; j < 4; j++) {
            frameIds[j] = new int[4];
        }
        frameIds[0][0] = R.drawable.hit_1a;
        frameIds[0][1] = R.drawable.hit_1b;
        frameIds[0][2] = R.drawable.hit_1c;
        frameIds[0][3] = R.drawable.hit_1d;
        frameIds[1][0] = R.drawable.hit_2a;
        frameIds[1][1] = R.drawable.hit_2b;
        frameIds[1][2] = R.drawable.hit_2c;
        frameIds[1][3] = R.drawable.hit_2d;
        frameIds[2][0] = R.drawable.hit_3a;
        frameIds[2][1] = R.drawable.hit_3b;
        frameIds[2][2] = R.drawable.hit_3c;
        frameIds[2][3] = R.drawable.hit_3d;
        frameIds[3][0] = R.drawable.hit_4a;
        frameIds[3][1] = R.drawable.hit_4b;
        frameIds[3][2] = R.drawable.hit_4c;
        frameIds[3][3] = R.drawable.hit_4d;
        // Row i is the variant and column k the frame, mirroring frameIds[i][k] into frames[i][k].
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 4; k++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i][k]);
                GameState.checkNotNull(bitmap, "decodeResource(res, mGroupId[i][k])");
                frames[i][k] = bitmap;
            }
        }
        frames[0][0].getWidth();
        frames[0][0].getHeight();
        // This counts frames per variant, not the sixteen bitmaps loaded.
        frameCount = 4;
    }

    // Plays the selected group once, then flags the end in GameState
    public final void draw(Canvas canvas, float deltaTime) {
        // group must be 0 to 3, and nothing here checks it. Any other value throws
        // ArrayIndexOutOfBoundsException.
        Bitmap bmp = frames[group][frameOrder[frame]];
        canvas.drawBitmap(bmp, x, y, null);
        elapsed += deltaTime;
        // Faster than the 125 sprites. With deltaTime 16 per call, a frame advances every fourth
        // call (64) and 4 carries over. The four frames last just over 240.
        float timePerFrame = 60f;
        if (elapsed > timePerFrame) {
            frame++;
            // After the fourth frame, frame and elapsed rewind and looping is cleared. bulletHitEffectSound
            // is set for every group alike.
            if (frame >= frameCount) {
                frame = 0;
                elapsed = 0;
                looping = false;
                GameState.bulletHitEffectSound = true;
            } else {
                elapsed -= timePerFrame;
            }
        }
    }
}
