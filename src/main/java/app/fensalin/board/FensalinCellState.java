package app.fensalin.board;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Valid Fensalin cell states.
 */
public enum FensalinCellState {
    /**
     * fromValue maps these ints back, so changing a value here needs the matching case there.
     */
    EMPTY(0),
    BLACK(1),
    CIRCLE(2);

    /**
     * Accessed statically as FensalinCellState.Companion.fromValue(...).
     */
    public static final Companion Companion = new Companion(null);
    private final int value;

    private FensalinCellState(int value) {
        this.value = value;
    }

    /**
     * True if the cell is blackened.
     */
    public final boolean isBlack() {
        // Identity comparison is enough because enum constants are singletons.
        return this == BLACK;
    }

    /**
     * True if the cell is circled.
     */
    public final boolean isCircle() {
        return this == CIRCLE;
    }

    /**
     * True if the cell is neither blackened nor circled.
     */
    public final boolean isEmpty() {
        return this == EMPTY;
    }

    /**
     * Returns the value of the enum.
     */
    public final int getValue() {
        return this.value;
    }

    /** Static form of Companion.fromValue, which Kotlin callers reach. */
    public static FensalinCellState fromValue(int value) {
        return Companion.fromValue(value);
    }

    /**
     * Lookup of cell states by their integer value.
     */
    public final static class Companion {
        private Companion() {
        }

        /**
         * Converts an integer value to the enum object; unknown values map to EMPTY.
         */
        public final FensalinCellState fromValue(int value) {
            FensalinCellState state;
            switch(value) {
                case 0:
                    state = EMPTY;
                    break;
                case 1:
                    state = BLACK;
                    break;
                case 2:
                    state = CIRCLE;
                    break;
                default:
                    state = EMPTY;
            }

            return state;
        }

        /**
         * Takes a marker that is never read, so callers pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
