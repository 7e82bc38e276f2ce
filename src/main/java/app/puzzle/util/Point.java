/*
 * Mutable integer 2D point. offsetBy, plus, times and copy return new Points and leave the
 * receiver alone, while set, setFrom, setX and setY change it in place. Equality and hashing
 * depend on both coordinates.
 */
package app.puzzle.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Point {
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point() {
        // Mask 3 zeroes both coordinates, so this gives (0, 0).
        this(0, 0, 3, null);
    }

    // Uses 0 for each coordinate whose bit is set in mask.
    public Point(int x, int y, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects x and bit 2 selects y, so (5, 7, 2, null) gives (5, 0); the marker is
        // never read.
        this((mask & 1) != 0 ? 0 : x, (mask & 2) != 0 ? 0 : y);
    }

    public final Point offsetBy(int dx, int dy) {
        return new Point(this.x + dx, this.y + dy);
    }

    public final Point plus(Point point) {
        return new Point(this.x + point.x, this.y + point.y);
    }

    public final Point copy() {
        return new Point(this.x, this.y);
    }

    public final float distanceTo(Point point) {
        // Because dx is a float, the sum of squares is computed in float; from (0, 0) to (3, 4)
        // the result is 5.0.
        float dx = ((float) point.x) - this.x;
        int dy = point.y - this.y;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final float length() {
        int x = this.x;
        int y = this.y;
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public final Point times(int factor) {
        return new Point(this.x * factor, this.y * factor);
    }

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setFrom(Point point) {
        set(point.x, point.y);
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Point)) {
            return false;
        }
        Point point = (Point) obj;
        if (this.x != point.x) {
            return false;
        }
        return this.y == point.y;
    }

    @Override
    public int hashCode() {
        // (1, 2) hashes to 33. Equal points always hash alike, but distinct points can collide,
        // for example (0, 31) and (1, 0).
        return (this.x * 31) + this.y;
    }

    @Override
    public java.lang.String toString() {
        return "Point2[" + this.x + "; " + this.y + ']';
    }
}
