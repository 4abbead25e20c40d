/*
 * Holds two walking-bug bitmaps plus position and hit state, with no draw method, so other code
 * renders it from frames, posX and posY. respawn puts the bug just off the left edge at
 * GameState.groundY and re-arms canHit. checkCollision then reports a hit against
 * GameState.playerX at most once until the next respawn.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class BugWalkSprite {
    public Bitmap[] frames;
    public int[] frameOrder;   // 0,1
    public int[] frameIds;
    public int frameCount;
    // timing & pos
    public int frame;
    public float elapsed;
    public int frameTimer;
    public float velocity;
    public float moveSpeed;
    public float alpha;
    public float scale;
    public int posX;
    public int posY;
    // size cache (for collision)
    public int width, height;
    public int frameWidth;
    public boolean visible = true;
    public boolean canHit = true;

    public BugWalkSprite(Resources res) {
        Bitmap[] temp = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.init)");
            temp[i] = bitmap;
        }
        frames = temp;

        frameOrder = new int[]{0, 1};

        frameIds = new int[2];
        frameIds[0] = R.drawable.bug_walk_1;
        frameIds[1] = R.drawable.bug_walk_2;
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, frameIds[i]);
            GameState.checkNotNull(bitmap, "decodeResource(res, mIdleMotion1Id[i])");
            frames[i] = bitmap;
        }
        // frameWidth comes from the first walk frame and is what respawn uses to place the bug
        // off-screen.
        frameWidth = frames[0].getWidth();
        frames[0].getHeight();
        frameCount = 2;
    }

    /**
     * The test reads the width and height fields, not frameWidth: with posX 100, width 20, height
     * 80 and playerX 110, 120 > 110 and 140 < 190 hold, so the first call returns true and later
     * calls return false.
     */
    public final boolean checkCollision() {
        // horizontal overlap with the player, reported only once until respawn
        if (posX + width > GameState.playerX &&
                posX + width * 2 < GameState.playerX + height &&
                canHit) {
            canHit = false;
            return true;
        }
        return false;
    }

    public final void respawn() {
        // An x of minus one frame width puts the right edge at 0.
        posX = -frameWidth;
        posY = GameState.groundY;
        canHit = true;
    }
}
