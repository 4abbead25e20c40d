package app.sprite;

/**
 * Tracks one gesture and records its horizontal direction: 2 right, 1 left, 0 none.
 */
public final class SwipeDetector {
    public int direction; // 2 = right, 1 = left, 0 = none
    public int startX;
    public int startY;
    public int threshold;
    public int minSwipe;

    public long startTime;
    public long endTime;

    public int idleValue = 444444;

    // Detects a quick upward swipe and records its horizontal direction
    public final void onTouch(int x, int y) {
        long interval = endTime - startTime;
        final int swipeTime = 125;

        // After reset, both times are 0 and the interval is 0, which passes this test.
        if (interval < swipeTime) {
            // y is compared to startY. Direction changes only if this travel exceeds minSwipe and
            // the horizontal travel exceeds threshold. Otherwise the previous value stays.
            if (y < startY) {
                int swipe = startY - y;
                if (swipe > minSwipe) {
                    if (x > startX) {
                        swipe = x - startX;
                        if (swipe > threshold)
                            direction = 2;
                    } else if (x < startX) {
                        swipe = startX - x;
                        if (swipe > threshold)
                            direction = 1;
                    }
                }
            }
        }
    }

    /**
     * startX, startY, threshold and minSwipe are left as they are.
     */
    public final void reset() {
        idleValue = 444444;
        direction = 0;
        endTime = 0;
        startTime = 0;
    }
}
