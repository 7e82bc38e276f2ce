/*
 * Enumerates the four tile states, each with a fixed integer value, and maps integers back to
 * states through the shared factory. fromValue reverses getValue for 0 to 3.
 */
package app.io.range;

public enum TileType {
    EMPTY(0), NUMBER(1), BLACK(2), DOT(3);

    public static final TileTypeFactory factory = new TileTypeFactory();

    TileType(int value) {
        this.value = value;

    }

    private final int value;

    public final boolean isBlack() {
        return this == TileType.BLACK;
    }

    public final boolean isDot() {
        return this == TileType.DOT;
    }

    public final boolean isEmpty() {
        return this == TileType.EMPTY;
    }

    public final int getValue() {
        return value;
    }

    public final boolean isNumber() {
        return this == TileType.NUMBER;
    }

    public static final class TileTypeFactory {
        /**
         * The only instance created here is the static factory field.
         */
        private TileTypeFactory() {
        }

        /**
         * Unknown values fall back to EMPTY instead of failing. Example: fromValue(7) returns
         * EMPTY, so bad input reads as a blank tile.
         */
        public final TileType fromValue(int value) {
            switch (value) {
                case 0:
                    return TileType.EMPTY;
                case 1:
                    return TileType.NUMBER;
                case 2:
                    return TileType.BLACK;
                case 3:
                    return TileType.DOT;
                default:
                    return TileType.EMPTY;
            }
        }
    }
}
