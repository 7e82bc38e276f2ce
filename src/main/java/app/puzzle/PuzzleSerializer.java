package app.puzzle;

/**
 * Serializer base for grid puzzles, typed by puzzle and cell class: parses a level line into
 * rows of cells, applies and writes the saved progress string.
 */
public abstract class PuzzleSerializer<P extends GridPuzzle, PT extends PuzzleCell> extends PuzzleScreenBase<P> {
    public abstract PT[][] parseLevel(String puzzleString, boolean rotated);

    public abstract boolean loadState(String stateString, P puzzle);

    public abstract String saveState(P puzzle);
}
