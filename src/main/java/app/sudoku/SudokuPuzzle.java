/*
 * Models a Sudoku grid of SudokuTile cells, stored as tiles[column][row]. The grid is parsed from
 * a puzzle string and can be restored from saved state through SudokuSerializer. Edits go through
 * setValue and toggleNote: both ignore fixed cells, push the prior state onto a move stack, and
 * notify listeners. Value edits also recheck for a solution and re-mark conflicts. undo pops the
 * newest move and replays it without recording. initialize rebuilds the grid from the puzzle
 * string.
 */
package app.sudoku;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import game.sudoku.ui.SudokuActor;
import app.ui.dialog.TilePuzzleBoard;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class SudokuPuzzle extends GridPuzzle {
    /**
     * Indexed [column][row]; loadPuzzle replaces the whole array and sets the dimensions to match
     * it.
     */
    private SudokuTile[][] tiles;
    /**
     * Used as a stack with the newest move at the end; undo takes from that end.
     */
    private final ArrayList<SudokuMove> moves = new ArrayList<SudokuMove>();
    private final SudokuSerializer serializer = new SudokuSerializer();

    public SudokuPuzzle(String puzzleString, boolean rotated, String state) {
        super(PuzzleType.Sudoku, rotated, puzzleString, state);
        setColumns(9);
        setRows(9);
        // Parsing replaces the 9 by 9 defaults above with the dimensions of the parsed array.
        loadPuzzle(puzzleString);
        if (state != null) {
            // State is applied only after the tiles exist, because the serializer writes into
            // them.
            loadState(state);
        }
    }

    private final void clearHighlights() {
        for (int col = 0, columns = getColumns(); col < columns; col++) {
            for (int row = 0, rows = getRows(); row < rows; row++) {
                this.tiles[col][row].setConflict(false);
            }
        }
    }

    // Marks every tile whose value appears more than once in its row, column or 3x3 box
    private final void highlightConflicts() {
        // Clearing first keeps marks from earlier edits out of the result.
        clearHighlights();
        // numbers holds the values seen so far in the current row, column or box, and conflicts
        // holds the values seen more than once; both are reset for each unit.
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        ArrayList<Integer> conflicts = new ArrayList<Integer>();
        for (int row = 0, rows = getRows(); row < rows; row++) {
            numbers.clear();
            conflicts.clear();
            for (int col = 0, columns = getColumns(); col < columns; col++) {
                Integer value = this.tiles[col][row].getValue();
                if (value != null) {
                    if (numbers.contains(value)) {
                        if (!conflicts.contains(value)) {
                            conflicts.add(value);
                        }
                    } else {
                        numbers.add(value);
                    }
                }
            }
            for (int col = 0, columns = getColumns(); col < columns; col++) {
                // If a row holds 5 in two columns, both of those tiles are marked; an empty tile's
                // null is never in conflicts, so it is never marked.
                if (CollectionsKt.contains(conflicts, this.tiles[col][row].getValue())) {
                    this.tiles[col][row].setConflict(true);
                }
            }
        }

        for (int col = 0, columns = getColumns(); col < columns; col++) {
            numbers.clear();
            conflicts.clear();
            for (int row = 0, rows = getRows(); row < rows; row++) {
                Integer value = this.tiles[col][row].getValue();
                if (value != null) {
                    if (numbers.contains(value)) {
                        if (!conflicts.contains(value)) {
                            conflicts.add(value);
                        }
                    } else {
                        numbers.add(value);
                    }
                }
            }
            for (int row = 0, rows = getRows(); row < rows; row++) {
                if (CollectionsKt.contains(conflicts, this.tiles[col][row].getValue())) {
                    this.tiles[col][row].setConflict(true);
                }
            }
        }

        // The box starts at 0, 3 and 6 are fixed, so this pass covers a 9 by 9 grid.
        for (int boxCol = 0; boxCol < 9; boxCol += 3) {
            for (int boxRow = 0; boxRow < 9; boxRow += 3) {
                numbers.clear();
                conflicts.clear();
                for (int col = 0; col < 3; col++) {
                    for (int row = 0; row < 3; row++) {
                        Integer value = this.tiles[boxCol + col][row + boxRow].getValue();
                        if (value != null) {
                            if (numbers.contains(value)) {
                                if (!conflicts.contains(value)) {
                                    conflicts.add(value);
                                }
                            } else {
                                numbers.add(value);
                            }
                        }
                    }
                }
                for (int col = 0; col < 3; col++) {
                    for (int row = 0; row < 3; row++) {
                        SudokuTile tile = this.tiles[boxCol + col][row + boxRow];
                        if (CollectionsKt.contains(conflicts, tile.getValue())) {
                            tile.setConflict(true);
                        }
                    }
                }
            }
        }
    }

    // Default-argument bridge: mask bit 8 means addToHistory was omitted and defaults to true
    public static void setValue(SudokuPuzzle puzzle, int x, int y, Integer value, boolean addToHistory, int mask, Object marker) {
        if ((mask & 8) != 0) {
            addToHistory = true;
        }

        // Forwards to the instance method with the resolved flag.
        puzzle.setValue(x, y, value, addToHistory);
    }

    // Default-argument bridge: mask bit 8 means addToHistory was omitted and defaults to true
    public static void toggleNote(SudokuPuzzle puzzle, int x, int y, int note, boolean addToHistory, int mask, Object marker) {
        if ((mask & 8) != 0) {
            addToHistory = true;
        }

        puzzle.toggleNote(x, y, note, addToHistory);
    }

    /**
     * Returns false as soon as any cell is empty, or a row, column or box repeats a value. Only
     * distinctness is checked here; values are not compared with the range 1 to 9.
     */
    private final boolean checkSolved() {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        for (int col = 0, columns = getColumns(); col < columns; col++) {
            for (int row = 0, rows = getRows(); row < rows; row++) {
                if (this.tiles[col][row].getValue() == null) {
                    return false;
                }
            }
        }

        for (int row = 0, rows = getRows(); row < rows; row++) {
            numbers.clear();
            for (int col = 0, columns = getColumns(); col < columns; col++) {
                Integer value = this.tiles[col][row].getValue();
                if (value == null || numbers.contains(value)) {
                    return false;
                }
                numbers.add(value);
            }
        }

        for (int col = 0, columns = getColumns(); col < columns; col++) {
            numbers.clear();
            for (int row = 0, rows = getRows(); row < rows; row++) {
                Integer value = this.tiles[col][row].getValue();
                if (value == null || numbers.contains(value)) {
                    return false;
                }
                numbers.add(value);
            }
        }

        for (int boxCol = 0; boxCol < 9; boxCol += 3) {
            for (int boxRow = 0; boxRow < 9; boxRow += 3) {
                numbers.clear();
                for (int col = 0; col < 3; col++) {
                    for (int row = 0; row < 3; row++) {
                        Integer value = this.tiles[boxCol + col][row + boxRow].getValue();
                        if (value == null || numbers.contains(value)) {
                            return false;
                        }
                        numbers.add(value);
                    }
                }
            }
        }

        // Reached only when every unit passed, so the puzzle is marked solved just once per
        // successful check.
        this.markSolved();
        return true;
    }

    public final void setValue(int x, int y, Integer value, boolean addToHistory) {
        SudokuTile tile = this.tiles[x][y];
        // Fixed clue cells cannot change and record no history.
        if (tile.isFixed()) {
            return;
        }
        this.deactivate();
        if (addToHistory) {
            // The old value, possibly null, is saved so undo can put it back exactly.
            Integer previous = this.tiles[x][y].getValue();
            this.moves.add(new SudokuMove(x, y, previous, false));
        }

        tile.setValue(value);
        // The boolean result is not used; the check runs only for its markSolved side effect.
        this.checkSolved();
        this.highlightConflicts();
        this.notifyChanged();
    }

    public final void toggleNote(int x, int y, int note, boolean addToHistory) {
        SudokuTile tile = this.tiles[x][y];
        // Notes are toggled only on empty, non-fixed cells; any other call does nothing and
        // records no move.
        if (!tile.isFixed() && tile.getValue() == null) {
            this.deactivate();
            if (addToHistory) {
                // Toggling the same note again reverses it, so undo only needs the note number.
                this.moves.add(new SudokuMove(x, y, note, true));
            }

            if (tile.getNotes().contains(note)) {
                // The int is boxed for Set.remove, so the note itself is removed, not a position.
                tile.getNotes().remove(note);
            } else {
                tile.getNotes().add(note);
            }

            this.notifyChanged();
        }
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
        return new SudokuActor(this);
    }

    @Override
    public void initialize() {
        // Rebuilds the tiles from the puzzle string, dropping all entered values, notes and undo history.
        this.setProgress(0);
        // History is dropped so undo cannot reach back into the replaced grid.
        this.moves.clear();
        // A fresh parse also replaces every tile, which clears values, notes and conflict flags.
        this.loadPuzzle(this.getPuzzleString());
        this.highlightConflicts();
        this.notifyChanged();
    }

    @Override
    public String saveState() {
        return this.serializer.saveState(this);
    }

    @Override
    public void undo() {
        // An empty stack makes undo do nothing.
        if (this.moves.size() <= 0) {
            return;
        }
        // The move is replayed with addToHistory false, so undoing does not push a new move.
        SudokuMove move = this.moves.remove(this.moves.size() - 1);
        if (move.isNote()) {
            this.toggleNote(move.getRow(), move.getCol(), move.getValue(), false);
        } else {
            this.setValue(move.getRow(), move.getCol(), move.getValue(), false);
        }
    }

    public SudokuTile getTile(int x, int y) {
        return this.tiles[x][y];
    }

    protected void loadPuzzle(String puzzleString) {
        this.tiles = this.serializer.parseLevel(puzzleString, this.isRotated());
        this.setColumns(this.tiles.length);
        // Rows are read from the first column, so the parsed grid must have at least one column.
        this.setRows(this.tiles[0].length);
    }

    protected void loadState(String stateString) {
        // If the serializer reports failure, the puzzle falls back to a full reset, which also
        // clears history.
        if (!this.serializer.loadState(stateString, this)) {
            this.initialize();
        } else {
            this.highlightConflicts();
            this.notifyChanged();
        }
    }
}
