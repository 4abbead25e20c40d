/*
 * Loads four gun variants of two frames each and keeps spawn state for one gun. respawn moves it
 * one frame width past the left edge, copies GameState.spawnY and picks a variant at random.
 * delays holds one value per variant. Moving, drawing and firing are left to other code reading
 * these public fields.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.scaryeye.R;

import game.GameState;

import java.util.Random;

public final class GunSprite {
    public Bitmap[][] frames;
    public int[] frameOrder;              // 0,1
    public int[][] frameIds;
    public int frameCount;
    public int[] delays;

    public int frameIndex;
    public int groupIndex;
    public float elapsed;
    public float duration;
    public float speed;
    public float x;
    public float y;

    public int posX;
    public int spawnY;
    public int frameWidth;
    public int shotIndex;
    public boolean fired;

    public GunSprite(Resources res) {
        // Rows are filled with placeholder bitmaps so the decode loop can assign frames[i][k]
        // directly.
        Bitmap[][] temp = new Bitmap[4][];
        for (int j = 0; j < 4; j++) {
            Bitmap[] temp2 = new Bitmap[2];
            for (int i = 0; i < 2; i++) {        // 2 frames each
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
                GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
                temp2[i] = bitmap;
            }
            temp[j] = temp2;
        }
        frames = temp;
        frameOrder = new int[]{0, 1};

        frameIds = new int[4][];
        // Each row is allocated before the ids are written, or frameIds[j][k] would throw a
        // NullPointerException.
        for (int j = 0; j < 4; j++) {
            frameIds[j] = new int[2];
        }

        // delays has one entry per row of frameIds, so index 2 goes with the gun_3 frames.
        delays = new int[]{2, 4, 6, 8};
        frameIds[0][0] = R.drawable.gun_1a;
        frameIds[0][1] = R.drawable.gun_1b;
        frameIds[1][0] = R.drawable.gun_2a;
        frameIds[1][1] = R.drawable.gun_2b;
        frameIds[2][0] = R.drawable.gun_3a;
        frameIds[2][1] = R.drawable.gun_3b;
        frameIds[3][0] = R.drawable.gun_4a;
        frameIds[3][1] = R.drawable.gun_4b;
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 2; k++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i][k]);
                GameState.checkNotNull(bitmap, "decodeResource(res, mGroupId[i][k])");
                frames[i][k] = bitmap;
            }
        }
        // frameWidth comes from variant 1, frame a, and is what respawn uses for every variant.
        frameWidth = frames[0][0].getWidth();
        frames[0][0].getHeight();
        frameCount = 2;
    }

    public final void respawn() {
        // Minus one frame width puts the gun's right edge at 0.
        posX = -frameWidth;
        spawnY = GameState.spawnY;
        // pick one of the 4 gun groups
        shotIndex = new Random().nextInt(4);
    }
}
