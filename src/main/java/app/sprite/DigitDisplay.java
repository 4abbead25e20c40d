/*
 * Draws a non-negative integer as a row of digit bitmaps, one slot per digit, starting from a set
 * origin. setPosition fixes the origin, spacing and row. draw resets the shared slot counter and
 * then picks single-digit or recursive output. drawNumber recurses so digits come out most
 * significant first, and drawDigit paints one bitmap and advances the counter. Other code can read
 * digitIndex and the layout fields to place an extra glyph, such as the slash, in the next slot.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.scaryeye.R;

public final class DigitDisplay {

    public Bitmap[] digitBitmaps;
    public Bitmap slashBitmap;

    public int originX;
    public int digitY;
    public int digitSpacing;
    /**
     * Next slot to fill. drawDigit advances it and only draw resets it, so a direct caller of
     * drawNumber or drawDigit must zero it first.
     */
    public int digitIndex;
    public int digitWidth;

    public DigitDisplay(Resources res) {

        digitBitmaps = new Bitmap[10];
        for (int i = 0; i < 10; i++) {
            // Every slot gets a placeholder first, and the ten decodes below then replace all of
            // them.
            digitBitmaps[i] = BitmapFactory.decodeResource(res, R.drawable.init);
        }

        digitBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.no_0);
        digitBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.no_1);
        digitBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.no_2);
        digitBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.no_3);
        digitBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.no_4);
        digitBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.no_5);
        digitBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.no_6);
        digitBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.no_7);
        digitBitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.no_8);
        digitBitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.no_9);

        slashBitmap = BitmapFactory.decodeResource(res, R.drawable.slash);
        // Slot width comes from the 0 bitmap alone, so the layout assumes all ten digits share its
        // width.
        digitWidth = digitBitmaps[0].getWidth();
    }

    public final void setPosition(int originX, int digitSpacing, int digitY) {
        this.originX = originX;
        this.digitSpacing = digitSpacing;
        this.digitY = digitY;
    }

    public final void drawDigit(Canvas canvas, int digit) {

        Bitmap bitmap;

        switch (digit) {
            case 0:
                bitmap = digitBitmaps[0];
                break;
            case 1:
                bitmap = digitBitmaps[1];
                break;
            case 2:
                bitmap = digitBitmaps[2];
                break;
            case 3:
                bitmap = digitBitmaps[3];
                break;
            case 4:
                bitmap = digitBitmaps[4];
                break;
            case 5:
                bitmap = digitBitmaps[5];
                break;
            case 6:
                bitmap = digitBitmaps[6];
                break;
            case 7:
                bitmap = digitBitmaps[7];
                break;
            case 8:
                bitmap = digitBitmaps[8];
                break;
            case 9:
                bitmap = digitBitmaps[9];
                break;
            // Values outside 0..9 draw nothing but still use up a slot, which leaves a gap.
            default:
                digitIndex++;
                return;
        }

        // Slot n starts at originX + n * (digitWidth + digitSpacing). With originX 20, width 16,
        // spacing 0 and n = 2, that is 52.
        canvas.drawBitmap(bitmap, originX + digitWidth * digitIndex + digitSpacing * digitIndex, digitY, null);

        digitIndex++;
    }

    public final void draw(Canvas canvas, int value) {

        digitIndex = 0;

        // Zero and negative values both show as a single 0.
        if (value <= 0) {
            drawDigit(canvas, 0);
        } else if (value < 10) {
            drawDigit(canvas, value);
        } else {
            drawNumber(canvas, value);
        }
    }

    public final void drawNumber(Canvas canvas, int value) {
        if (value < 10) {
            drawDigit(canvas, value);
        } else {
            // For 305 this recurses to 30 and then to 3, so 3, 0 and 5 are drawn left to right.
            drawNumber(canvas, value / 10);
            drawDigit(canvas, value % 10);
        }
    }
}
