/*
 * Lists the kinds of cell on an Inertia board, each with a one-character symbol that fromSymbol
 * maps back, and groups them with predicates, so a ball resting on a circle counts both as a ball
 * and as on a circle.
 */
package app.puzzle.inertia;

public enum TileType {

    BALL('Q'),
    BALL_CIRCLE('B'),
    MINE('M'),
    CIRCLE('O'),
    EMPTY('-'),
    WALL('W'),
    GEM('G');

    /**
     * Shared lookup object used to turn a symbol character back into its type.
     */
    public static final TileType.TileTypeLookup Companion = new TileType.TileTypeLookup();
    private final char symbol;

    private TileType(char symbol) {
        this.symbol = symbol;
    }

    public final boolean isBall() {
        return this == BALL || this == BALL_CIRCLE;
    }

    public final boolean isEmpty() {
        return this == EMPTY;
    }

    public final boolean isGem() {
        return this == GEM;
    }

    public final boolean isWall() {
        return this == WALL;
    }

    public final boolean isOnCircle() {
        return this == CIRCLE || this == BALL_CIRCLE;
    }

    public final boolean isMine() {
        return this == MINE;
    }

    public final char getSymbol() {
        return symbol;
    }

    public static final class TileTypeLookup {
        // Unknown symbols fall back to EMPTY.
        public final TileType fromSymbol(char symbol) {
            TileType[] types = TileType.values();
            for (TileType type : types) {
                if (type.getSymbol() == symbol) {
                    return type;
                }
            }
            return EMPTY;
        }

        private TileTypeLookup() {
        }
    }
}
