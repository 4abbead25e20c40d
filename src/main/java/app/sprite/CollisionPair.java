/*
 * Bundles two SwipeDetector objects, created up front so neither field is null.
 */
package app.sprite;

public final class CollisionPair {
    public SwipeDetector first = new SwipeDetector();
    public SwipeDetector second = new SwipeDetector();
}
