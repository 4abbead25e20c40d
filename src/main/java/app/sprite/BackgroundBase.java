package app.sprite;

import android.graphics.Bitmap;

/**
 * Image, size, speed and the two tiled x offsets of a scrolling background.
 */
public class BackgroundBase {
    public Bitmap image;
    public int width;
    public float speed;
    public float duration;
    public float elapsed;
    public int offset1;
    public int offset2;

    public final Bitmap getImage() {
        return image;
    }
}
