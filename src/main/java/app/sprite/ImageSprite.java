/*
 * Decodes one drawable at construction and draws it unscaled, with its top-left corner at x, y,
 * which callers set directly.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public final class ImageSprite {

    public Bitmap bitmap;

    public int y;
    public int x;

    public ImageSprite(Resources res, int id) {

        bitmap = BitmapFactory.decodeResource(res, id);
    }

    public final void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
