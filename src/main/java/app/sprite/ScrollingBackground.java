/*
 * Scrolls one background bitmap by drawing it at two horizontal offsets, moving both only once
 * elapsed time reaches duration. The offsets, width, speed, duration, elapsed and getImage come
 * from BackgroundBase.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

import game.GameState;

public final class ScrollingBackground extends BackgroundBase {
    public ScrollingBackground(Resources res) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.bg_play_h);
        GameState.checkNotNull(bitmap, "decodeResource(res, R.drawable.bg_play_h)");
        image = bitmap;
    }

    public final void scroll(Canvas canvas, float deltaTime) {
        elapsed += deltaTime;
        if (elapsed >= duration) {
            // Distance is speed per 1000 units times the time built up, so speed 200 with elapsed
            // 50 gives toPixels(10).
            int movePixels = GameState.toPixels(speed / 1000 * elapsed);
            offset1 += movePixels;
            offset2 += movePixels;
            elapsed = 0;
            // wrap around once the second copy has scrolled fully into view
            if (offset2 >= 0) {
                offset1 = offset2;
                offset2 = offset1 + -width;
            }
        }
        canvas.drawBitmap(getImage(), offset1, 0, null);
        canvas.drawBitmap(getImage(), offset2, 0, null);
    }
}
