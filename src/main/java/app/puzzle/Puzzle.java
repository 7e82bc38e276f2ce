/*
 * Holds the common state and lifecycle of every puzzle kind, plus a factory that turns a type and
 * a puzzle string into the matching subclass. Subclasses supply the widget, state saving,
 * initialization and undo. The base holds the type, rotation, source string, progress, the solved
 * and active flags, and a set of listeners. Changes are broadcast through notifyChanged and
 * solving through markSolved, which also reports the first solve to the saved-game processor. The
 * factory reads a pack line and its saved state through PuzzleRepository, then dispatches on
 * PuzzleType.
 */
package app.puzzle;

import app.main.GameState;
import app.fensalin.board.FensalinBoard;
import app.puzzle.inertia.InertiaPuzzle;
import app.puzzle.net.NetPuzzle;
import app.io.allazo.AllazoBoard;
import app.io.range.PuzzleBoard;
import app.puzzle.sameGame.SameGameModel;
import app.sudoku.SudokuPuzzle;
import app.tictactoe.io.TicTacToePuzzle;
import app.ui.dialog.PuzzleTableBase;
import app.ui.dialog.TilePuzzleBoard;
import app.screen.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashSet;
import java.util.Iterator;

public abstract class Puzzle
{
    public static final PuzzleFactory companion = new PuzzleFactory(null);

    private final PuzzleType type;
    /**
     * Because this is a set, adding the same listener twice notifies it only once, and the order
     * of notification is unspecified.
     */
    private final HashSet<PuzzleListener> listeners;

    private final boolean rotated;
    private final String puzzleString;
    private int progress;
    private boolean solved;
    /**
     * True from construction until deactivate is called; nothing here sets it back to true.
     */
    private boolean active;

    public final void deactivate() {
        this.active = false;
    }

    public final PuzzleType getType() {
        return this.type;
    }

    public final boolean isRotated() {
        return this.rotated;
    }

    public final String getPuzzleString() {
        return this.puzzleString;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public final boolean isSolved() {
        return this.solved;
    }

    public final void markSolved() {
        Iterator<PuzzleListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            // Listeners hear every call, including repeat calls on a puzzle that is already
            // solved.
            iterator.next().onSolved();
        }

        // Only the first solve is reported, because solved is set after this check; any later call
        // skips it.
        if (!this.solved) {
            GameState.INSTANCE.getSavedGameProcessor().onPuzzleSolved();
        }
        this.solved = true;
    }

    /**
     * Subclasses call this after a state change so listeners can refresh.
     */
    protected final void notifyChanged() {
        final Iterator<PuzzleListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onChanged();
        }
    }

    public final boolean isActive() {
        return this.active;
    }


    public final void addListener(final PuzzleListener puzzleListener) {
        this.listeners.add(puzzleListener);
    }

    public abstract TilePuzzleBoard createWidget(final ScrollPane scrollPane);

    public abstract String saveState();

    public abstract void initialize();

    public abstract void undo();

    /**
     * There is no header by default; subclasses override this to supply one.
     */
    public PuzzleTableBase createHeader() {
        return null;
    }

    /**
     * Every puzzle earns three stars unless a subclass scores differently.
     */
    public int getStars() {
        return 3;
    }

    /**
     * savedState is not kept by the base class. The base records only the type, rotation and
     * puzzle string, and starts the puzzle as active.
     */
    public Puzzle(final PuzzleType type, final boolean rotated, final String puzzleString,
                  String savedState) {
        this.type = type;
        this.rotated = rotated;
        this.puzzleString = puzzleString;
        this.listeners = new HashSet<>();
        this.active = true;
    }

    public static final class PuzzleFactory {
        /**
         * Bit 0x4 of the mask replaces savedState with null; bit 0x8 replaces the rotated flag with
         * the screen default.
         */
        public static Puzzle createPuzzle$default(final PuzzleFactory puzzleFactory, final PuzzleType puzzleType, final String puzzleString,
                                                  String savedState, boolean rotated, final int mask, final Object marker) {
            // Bits 0x1 and 0x2 are not checked, so the type and puzzle string always come from the
            // arguments.
            if ((mask & 0x4) != 0x0) {
                savedState = null;
            }
            if ((mask & 0x8) != 0x0) {
                rotated = BaseScreen.companion.defaultRotated();
            }
            return puzzleFactory.createPuzzle(puzzleType, puzzleString, savedState, rotated);
        }

        /** Loads the puzzle at the given index from the supplied pack. */
        public final Puzzle createFromPack(final PuzzlePack pack, final int index) {
            final String puzzleLine = PuzzleRepository.instance.loadPuzzleLine(pack, index);
            if (puzzleLine == null) {
                System.out.println("Failed to load puzzle for " + pack.getType() + " " + pack.getName() + " " + index);
                // Returns null when the pack file or the line is missing, so callers must check
                // for null.
                return null;
            }
            final String savedState = PuzzleRepository.instance.loadSavedState(pack, index);
            // Mask 8 sets bit 0x8, so the false passed here is replaced by the screen default
            // rotation.
            return createPuzzle$default(this, pack.getType(), puzzleLine, savedState, false, 8, null);
        }

        /** Creates a puzzle of the given type from its puzzle string. */
        public final Puzzle createPuzzle(final PuzzleType puzzleType, final String puzzleString, String savedState,
                                         final boolean rotated) {
            // An empty saved state is treated as none, so subclasses only ever see null or
            // non-empty text.
            if (savedState != null && savedState.length() == 0) {
                savedState = null;
            }
            Puzzle puzzle = null;
            switch (puzzleType) {
                case TicTacToe: {
                    puzzle = new TicTacToePuzzle(puzzleString, rotated, savedState);
                    break;
                }
                case Range: {
                    puzzle = new PuzzleBoard(puzzleString, rotated, savedState);
                    break;
                }
                case Allazo: {
                    puzzle = new AllazoBoard(puzzleString, rotated, savedState);
                    break;
                }
                case Inertia: {
                    puzzle = new InertiaPuzzle(puzzleString, rotated, savedState);
                    break;
                }
                case Fensalin: {
                    puzzle = new FensalinBoard(puzzleString, rotated, savedState);
                    break;
                }
                case SameGame: {
                    puzzle = new SameGameModel(puzzleString, rotated, savedState);
                    break;
                }
                // Net and WrappingNet share one class, and the last argument selects wrapping.
                case Net: {
                    puzzle = new NetPuzzle(puzzleString, rotated, savedState, false);
                    break;
                }
                case WrappingNet: {
                    puzzle = new NetPuzzle(puzzleString, rotated, savedState, true);
                    break;
                }
                case Sudoku: {
                    puzzle = new SudokuPuzzle(puzzleString, rotated, savedState);
                    break;
                }
                // Each of the nine PuzzleType values has a case; this branch is reached only if a
                // type is added without one.
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            return puzzle;
        }

        private PuzzleFactory() {
        }

        public PuzzleFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
