/*
 * Callbacks that Puzzle fires when it is solved or its state changes.
 */
package app.puzzle;

public interface PuzzleListener {
    void onSolved();

    void onChanged();
}
