package game;

/**
 * Shared play-field positions, sound and walk flags, and small helpers for the sprites and the
 * game view. layout places everything in fractions of the screen size.
 */
public final class GameState {
    // One-shot sound flags: a sound plays once while its flag is set, and the end of its event
    // sets the flag again.
    public static boolean bulletHitEffectSound = true;
    public static boolean eyeDeadEffectSound = true;
    public static boolean eyeHitEffectSound = true;
    public static boolean skeletonDeadEffectSound = true;
    public static boolean skeletonHitEffectSound = true;
    public static boolean batsEffectSound = true;
    public static boolean bugDeadEffectSound = true;
    public static boolean playBulletSound = true;
    public static boolean playJumpSound = true;
    // Walk flags: the walking sprite is drawn and moved only while its flag is set.
    public static boolean eyeWalking = true;
    public static boolean skeletonWalking = true;

    // The eye stands at startX on groundY, things come from the left edge.
    public static int startX;
    public static int groundY;
    public static int playerX;
    // A jump rises from groundY to jumpPeakY, where the strawberry and the gun float.
    public static int jumpPeakY;
    public static int strawberryY;
    public static int spawnY;
    // Bullets start here and fly left.
    public static int bulletStartX;
    public static int bulletStartY;
    // The skeleton's hit window past its left edge, and its y on the ground.
    public static int hitStartOffset;
    public static int hitEndOffset;
    public static int skeletonY;
    public static int batsX;
    public static int batsY;
    public static int bugY;
    // Swipe distances: horizontal travel and upward travel.
    public static int swipeThreshold;
    public static int swipeMinSwipe;

    private GameState() {
    }

    /**
     * Throws a NullPointerException that names the expression when value is null.
     */
    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static int toPixels(float value) {
        return Math.round(value);
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }

    /**
     * Places the play field for a width x height screen. With 800 x 480 and an 80 x 128 skeleton
     * frame the eye stands at 600, 346 and jumps up to 144.
     */
    public static void layout(int width, int height, int skeletonFrameWidth, int skeletonFrameHeight) {
        startX = roundToInt(width * 0.75f);
        groundY = roundToInt(height * 0.72f);
        playerX = startX;
        jumpPeakY = roundToInt(height * 0.3f);
        strawberryY = jumpPeakY;
        spawnY = jumpPeakY;
        bulletStartX = startX;
        bulletStartY = groundY + roundToInt(height * 0.05f);
        hitStartOffset = roundToInt(skeletonFrameWidth * 0.2f);
        hitEndOffset = roundToInt(skeletonFrameWidth * 0.8f);
        skeletonY = roundToInt(height * 0.85f) - skeletonFrameHeight;
        batsX = startX;
        batsY = roundToInt(height * 0.1f);
        bugY = groundY;
        swipeThreshold = roundToInt(width * 0.05f);
        swipeMinSwipe = roundToInt(height * 0.05f);
    }

    /**
     * Sets every sound flag again, so each sound can play at its next event.
     */
    public static void resetSounds() {
        bulletHitEffectSound = true;
        eyeDeadEffectSound = true;
        eyeHitEffectSound = true;
        skeletonDeadEffectSound = true;
        skeletonHitEffectSound = true;
        batsEffectSound = true;
        bugDeadEffectSound = true;
        playBulletSound = true;
        playJumpSound = true;
    }
}
