/*
 * Loads four bullet variants of two frames each into a 4x2 bitmap grid indexed by group, then
 * frame. It has no behaviour, so the code that moves and draws bullets sets group, lane, x, y and
 * visible and advances frame. All eight bitmaps are decoded in the constructor.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class BulletSprite {
    public Bitmap[][] frames; // 4 groups x 2 frames
    public int[] frameOrder;   // 0,1
    public int[][] frameIds;
    public int frameCount;
    public int group;
    public int lane;
    public boolean visible;
    public float speed;
    public float duration;
    // Size cache
    public int frameWidth, frameHeight;
    // Position
    public float x, y;
    // Animation
    public int frame;

    public float elapsed;

    public BulletSprite(Resources res) {
        // Rows are filled with placeholder bitmaps first so the decode loop can assign
        // frames[i][k] directly.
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

        // Each row has to be allocated before the ids are written, or frameIds[j][k] would throw a
        // NullPointerException.
        frameIds = new int[4][];
        for (int j = 0; j < 4; j++) {
            frameIds[j] = new int[2];
        }
        // Row j holds the a/b pair for variant j+1; group picks the row and frame the column.
        frameIds[0][0] = R.drawable.bullet_1a;
        frameIds[0][1] = R.drawable.bullet_1b;
        frameIds[1][0] = R.drawable.bullet_2a;
        frameIds[1][1] = R.drawable.bullet_2b;
        frameIds[2][0] = R.drawable.bullet_3a;
        frameIds[2][1] = R.drawable.bullet_3b;
        frameIds[3][0] = R.drawable.bullet_4a;
        frameIds[3][1] = R.drawable.bullet_4b;
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 2; k++) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i][k]);
                GameState.checkNotNull(bitmap, "decodeResource(res, mGroupId[i][k])");
                frames[i][k] = bitmap;
            }
        }
        // frameWidth is taken from variant 1, frame a, and stands for all variants.
        frameWidth = frames[0][0].getWidth();
        frames[0][0].getHeight();

        frameCount = 2;
    }
}
