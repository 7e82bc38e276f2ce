/*
 * Abstract base constructed from a grid puzzle, which it does not store.
 */
package app.puzzle;

public abstract class PuzzleBase {
    public PuzzleBase(GridPuzzle puzzle) {
    }
}
