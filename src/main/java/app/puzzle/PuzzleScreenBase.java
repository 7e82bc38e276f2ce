/*
 * Empty abstract base, typed by the puzzle kind it works with.
 */
package app.puzzle;

public abstract class PuzzleScreenBase<P extends Puzzle> {
}
