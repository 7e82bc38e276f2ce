package app.puzzle;

/**
 * Screen base for grid puzzles, typed by puzzle and cell class.
 */
public abstract class PuzzleScreen<P extends GridPuzzle, PT extends PuzzleCell> extends PuzzleScreenBase<P> {
}
