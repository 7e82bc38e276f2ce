/*
 * Four tile shapes, each with the one-character symbol that fromSymbol maps back to the shape;
 * NetPuzzle pairs each shape with its open-side flags.
 */
package app.puzzle.net;

public enum TileType {
    T('T'),
    CORNER('C'),
    I('I'),
    BULB('B');

    public static final TileTypeCompanion Companion = new TileTypeCompanion(null);
    private final char symbol;

    private TileType(char symbol) {
        this.symbol = symbol;
    }

    public final char getSymbol() {
        return this.symbol;
    }

    public static final class TileTypeCompanion {
        private TileTypeCompanion() {
        }

        public TileTypeCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        // Unknown symbols fall back to T
        public final TileType fromSymbol(char symbol) {
            // Matching is exact and case-sensitive: 'T' reaches T only by the fallback, and 'b'
            // gives T rather than BULB.
            return symbol == TileType.BULB.getSymbol() ? TileType.BULB : (symbol == TileType.CORNER.getSymbol() ? TileType.CORNER : (symbol == TileType.I.getSymbol() ? TileType.I : TileType.T));
        }
    }

}
