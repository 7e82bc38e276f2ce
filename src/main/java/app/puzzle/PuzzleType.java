/*
 * Lists each supported puzzle kind with four values: an enum name, a display name used in
 * preference keys, a lowercase save key used to build product ids, and an initial puzzle string.
 */
package app.puzzle;

public enum PuzzleType {
    TicTacToe("TicTacToe", "TicTacToe", "tictactoe", "6_6_CACBJBAFha"),
    Range("Range", "Range", "range", "7-5-e2a4b5d11c8d4b5a9e"),
    Allazo( "Allazo", "Allazo", "allazo2", "5-7-1........3..........4.........2....2..."),
    Inertia("Inertia", "Inertia", "inertia", "6_8_O--MMWMWWOWWM-OGM----OGMMGOO-WBGGW-W-OOGOM-WGGMG"),
    Fensalin("Fensalin", "Fensalin", "fensalin", "5_5_2515353211223334531251122"),
    SameGame("SameGame", "SameGame", "samegame", "5_5_1011221210012201101010111"),
    Net("Net", "Net", "net", "5_5_688e43eb32677eba54aa84198"),
    WrappingNet("Wrapping Net", "WrappingNet", "wrappingnet", "5_5_a421621259d39a9dd78d8179b"),
    Sudoku("Sudoku", "Sudoku", "sudoku", "9_9_b2a9-1b3a1-9-7b5e8a4a2d9b7a6i9a7b2d8a6a9e1b5-3-4a7b4-8a9b");

    private final String saveKey;

    private final String enumName;

    private final String displayName;

    private final String initialState;

    public final String getEnumName() {
        return this.enumName;
    }

    public final String getSaveKey() {
        return this.saveKey;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
    
    public final String getInitialState() {
        return this.initialState;
    }

    /**
     * Arguments come in the order enumName, displayName, saveKey, initialState. For WrappingNet
     * this makes the enum name "Wrapping Net" and the display name "WrappingNet".
     */
    private PuzzleType(final String enumName, final String displayName, final String saveKey, final String initialState) {
        this.saveKey = saveKey;
        this.enumName = enumName;
        this.displayName = displayName;
        this.initialState = initialState;
    }
}
