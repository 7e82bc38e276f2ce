/*
 * Four axis directions, each holding its unit step as a Point with y growing upward, so UP is (0,
 * 1).
 */
package app.puzzle.util;

public enum CardinalDirection {
    UP(new Point(0, 1)),
    DOWN(new Point(0, -1)),
    LEFT(new Point(-1, 0)),
    RIGHT(new Point(1, 0));
    
    private final Point offset;

    CardinalDirection(Point point) {
        this.offset = point;
    }

    public final Point getOffset() {
        return this.offset;
    }
}
