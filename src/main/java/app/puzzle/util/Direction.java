/*
 * Eight compass directions whose unit offsets live in static Points. Companion.offsetFor maps a
 * constant to its offset, and each static getter returns one of those Points. Y grows upward, so
 * UPLEFT is (-1, 1) and DOWNRIGHT is (1, -1). Point is mutable and the same instance is returned
 * on every call, so a caller that changes it alters the offset for every later lookup; call copy()
 * first.
 */
package app.puzzle.util;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    UPLEFT,
    UPRIGHT,
    DOWNLEFT,
    DOWNRIGHT;
    
    /**
     * Single shared Companion; the constructor that takes a marker only delegates to the private
     * one.
     */
    public static final Companion Companion = new Companion(null);
    private static final Point downVector = new Point(0, -1);
    private static final Point downLeftVector = new Point(-1, -1);
    private static final Point downRightVector = new Point(1, -1);
    private static final Point leftVector = new Point(-1, 0);
    private static final Point rightVector = new Point(1, 0);
    private static final Point upVector = new Point(0, 1);
    private static final Point upLeftVector = new Point(-1, 1);
    private static final Point upRightVector = new Point(1, 1);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Point offsetFor(Direction direction) {
            switch (direction) {
                case UP:
                    return Direction.getUp();
                case DOWN:
                    return Direction.getDown();
                case LEFT:
                    return Direction.getLeft();
                case RIGHT:
                    return Direction.getRight();
                case UPLEFT:
                    return Direction.getUpLeft();
                case UPRIGHT:
                    return Direction.getUpRight();
                case DOWNLEFT:
                    return Direction.getDownLeft();
                case DOWNRIGHT:
                    return Direction.getDownRight();
                // All eight constants have a case, so this branch is reached only by a constant
                // added without one. A null direction fails at the switch with
                // NullPointerException before any case runs.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    public static final Point getDown() {
        return downVector;
    }

    public static final Point getDownLeft() {
        return downLeftVector;
    }

    public static final Point getDownRight() {
        return downRightVector;
    }

    public static final Point getLeft() {
        return leftVector;
    }

    public static final Point getRight() {
        return rightVector;
    }

    public static final Point getUp() {
        return upVector;
    }

    public static final Point getUpLeft() {
        return upLeftVector;
    }

    public static final Point getUpRight() {
        return upRightVector;
    }
}
