/*
 * Three cell states with predicates for each, plus opposite, which swaps CROSS and CIRCLE and maps
 * EMPTY to itself; the solver uses opposite to pick the mark a cell is forced to take.
 */
package app.tictactoe.io;

public enum Mark {
    EMPTY,
    CIRCLE,
    CROSS;

    public final boolean isCircle() {
        return this == CIRCLE;
    }

    public final boolean isCross() {
        return this == CROSS;
    }

    public final boolean isEmpty() {
        return this == EMPTY;
    }

    public final Mark opposite() {
        Mark result;
        switch (this) {
            case CIRCLE:
                result = CROSS;
                break;
            case CROSS:
                result = CIRCLE;
                break;
            default:
                result = EMPTY;
        }

        return result;
    }
}
