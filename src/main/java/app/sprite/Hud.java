/*
 * Lays out and draws a heads-up row of three icons, each followed by a number: lifeCount,
 * bulletCount, and the pair currentValue/maxValue split by a slash. layout must run before draw,
 * because it stores the values and sets every icon and DigitDisplay position from the screen size.
 * draw only reads that stored state. For the third number, draw repeats DigitDisplay.draw step by
 * step, so the slash can go in the slot between the two values.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import game.GameState;

import com.lannorel.scaryeye.R;

public final class Hud {

    public ImageSprite lifeIcon;
    public ImageSprite bulletIcon;
    public ImageSprite scoreIcon;

    public DigitDisplay lifeDigits;
    public DigitDisplay scoreDigits;
    public DigitDisplay bulletDigits;

    /**
     * Horizontal step between icon columns, 15% of screen width.
     */
    public int iconGap;

    public int lifeCount;
    public int bulletCount;

    public int lifeY;
    public int rowY;
    public int textY;

    public int topY;
    public int startX;

    public int lifeWidth;
    public int bulletWidth;
    public int scoreWidth;

    public int iconPadding;

    public int currentValue;
    public int maxValue;

    public Hud(Resources res) {

        lifeIcon = new ImageSprite(res, R.drawable.life);
        bulletIcon = new ImageSprite(res, R.drawable.bullet);
        scoreIcon = new ImageSprite(res, R.drawable.score);

        lifeWidth = lifeIcon.bitmap.getWidth();
        bulletWidth = bulletIcon.bitmap.getWidth();
        scoreWidth = scoreIcon.bitmap.getWidth();

        lifeDigits = new DigitDisplay(res);
        bulletDigits = new DigitDisplay(res);
        scoreDigits = new DigitDisplay(res);
    }

    public final void draw(Canvas canvas) {

        lifeIcon.draw(canvas);
        lifeDigits.draw(canvas, lifeCount);

        bulletIcon.draw(canvas);
        bulletDigits.draw(canvas, bulletCount);

        ImageSprite scoreSprite = scoreIcon;

        scoreSprite.draw(canvas);

        DigitDisplay highScoreDisplay = scoreDigits;

        int changeX = currentValue;
        int leftX = maxValue;

        DigitDisplay display = highScoreDisplay;

        // draws "current/max": the slash takes the digit slot after the first number
        display.digitIndex = 0;

        if (changeX <= 0) {
            display.drawDigit(canvas, 0);
        } else if (changeX < 10) {
            display.drawDigit(canvas, changeX);
        } else {
            display.drawNumber(canvas, changeX);
        }

        // The slash goes in the slot right after the first value's last digit and is positioned as
        // if it were one digit wide.
        Bitmap slash = display.slashBitmap;

        int x2 = display.originX + display.digitWidth * display.digitIndex + display.digitSpacing
                * display.digitIndex;

        int y2 = display.digitY;

        canvas.drawBitmap(slash, x2, y2, null);

        // Advancing the slot keeps the second value clear of the slash. For a first value of 12,
        // the digits fill slots 0 and 1, the slash takes slot 2 and the second value starts at
        // slot 3.
        display.digitIndex++;

        if (leftX <= 0) {
            display.drawDigit(canvas, 0);
        } else if (leftX < 10) {
            display.drawDigit(canvas, leftX);
        } else {
            display.drawNumber(canvas, leftX);
        }
    }

    public final void layout(

            int screenWidth,
            int screenHeight,
            int lifeVal,
            int bulletVal,
            int highScore,
            int score) {

        lifeCount = lifeVal;
        bulletCount = bulletVal;
        // highScore is shown before the slash and score after it.
        currentValue = highScore;
        maxValue = score;

        int iconY = GameState.roundToInt(screenHeight * 0.025F);
        lifeY = iconY;

        // For a 1000-pixel-wide screen, the factors give 25 for the left margin, 150 for the
        // column gap and 10 for icon padding, before rounding.
        int left = GameState.roundToInt(screenWidth * 0.025F);
        startX = left;

        int gap = GameState.roundToInt(screenWidth * 0.15F);
        iconGap = gap;

        // The bullet icon sits at 3.75% of height while the other two icons use 2.5%. All three
        // numbers share the 3.33% row.
        int bulletY = GameState.roundToInt(screenHeight * 0.0375F);
        rowY = bulletY;

        int digitY = GameState.roundToInt(screenHeight * 0.0333F);
        textY = digitY;

        int padding = GameState.roundToInt(screenWidth * 0.01F);
        iconPadding = padding;

        // This comes from a zero factor and is later passed to setPosition as the digit spacing,
        // not as a y position.
        int spacing = GameState.roundToInt(screenWidth * 0.0F);
        topY = spacing;

        lifeIcon.x = left;
        int lifeTop = iconY;

        lifeIcon.y = lifeTop;

        // Each number starts just right of its icon: the column x, plus the icon width, plus
        // iconPadding.
        lifeDigits.setPosition(

                left + lifeWidth + iconPadding,
                topY,
                digitY);

        bulletIcon.x = startX + iconGap;
        int bulletTop = bulletY;

        bulletIcon.y = bulletTop;

        bulletDigits.setPosition(

                left + gap + bulletWidth + iconPadding,
                topY,
                digitY);

        scoreIcon.x = startX + iconGap + iconGap;
        int scoreTop = iconY;

        scoreIcon.y = scoreTop;

        DigitDisplay digitDisplay = scoreDigits;

        int originX = left + gap + gap + scoreWidth + iconPadding;
        int topY = this.topY;
        int textY = digitY;

        digitDisplay.setPosition(originX, topY, textY);
    }
}
