package app.sudoku;

import app.GameDriver;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.StarManager;
import app.screen.LevelSelectScreen;
import app.screen.PackSelectScreen;
import app.screen.result.PuzzleResultPanel;
import app.ui.dialog.LockState;
import f.b.a.i.p.puzzle.PuzzleScreen;
import f.b.a.i.p.puzzle.PuzzleTutorialScreen;
import game.sudoku.ui.SudokuActor;
import game.sudoku.ui.Tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The Sudoku jobs of a player, driven through the running game. */
class SudokuTest {
    private final GameDriver game = GameDriver.get();

    private static PuzzlePack pack(String name) {
        return PuzzlePacks.instance.getVisiblePacks(PuzzleType.Sudoku).stream()
                .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    private SudokuPuzzle open(String packName, int level) {
        game.run(() -> game.prefs().remove("Sudoku." + packName + "." + level));
        game.show(game.call(() -> new LevelSelectScreen(pack(packName))));
        game.tap(game.find(String.valueOf(level)));
        game.frames(2);
        return (SudokuPuzzle) ((PuzzleScreen) game.screen()).getPuzzle();
    }

    private void tapCell(int x, int y) {
        Vector2 p = game.call(() -> {
            SudokuActor board = game.findAll(SudokuActor.class).get(0);
            return board.localToStageCoordinates(new Vector2((x + 0.5f) * board.getTileSize(), (y + 0.5f) * board.getTileSize()));
        });
        game.tapAt(p.x, p.y);
    }

    private void enter(int x, int y, int number) {
        tapCell(x, y);
        game.tap(game.find(String.valueOf(number)));
    }

    /** Image buttons in order: back, info, settings, then the pad's pencil. */
    private Button imageButton(int index) {
        return game.findAll(Button.class).stream().filter(b -> b.getClass() == Button.class).toList().get(index);
    }

    /** Counts the solutions of a grid (0 = empty), up to 2, keeping the first in solved. */
    static int solutions(int[] g, int from, int[] solved) {
        int i = from;
        while (i < 81 && g[i] != 0) i++;
        if (i == 81) {
            if (solved != null) System.arraycopy(g, 0, solved, 0, 81);
            return 1;
        }
        int count = 0;
        for (int v = 1; v <= 9 && count < 2; v++) {
            boolean ok = true;
            for (int k = 0; k < 9 && ok; k++)
                ok = g[i / 9 * 9 + k] != v && g[k * 9 + i % 9] != v && g[(i / 27 * 3 + k / 3) * 9 + i % 9 / 3 * 3 + k % 3] != v;
            if (ok) {
                g[i] = v;
                count += solutions(g, i + 1, solved);
                g[i] = 0;
            }
        }
        return count;
    }

    static int[] grid(SudokuPuzzle p) {
        int[] g = new int[81];
        for (int i = 0; i < 81; i++) {
            Integer v = p.getTile(i % 9, 8 - i / 9).getValue();
            g[i] = v == null ? 0 : v;
        }
        return g;
    }

    @Test
    void everyLevelHasOneSolutionAndHarderPacksGiveFewerNumbers() {
        int fewest = 81;
        for (String name : new String[]{"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"}) {
            String[] lines = Gdx.files.internal("data/puzzles/sudokupuzzles_" + name + ".txt").readString().trim().split("\n");
            assertEquals(name.startsWith("daily") ? 366 : 25, lines.length, name);
            int most = 0, least = 81;
            for (String line : lines) {
                int[] g = grid(new SudokuPuzzle(line, false, null));
                int givens = (int) java.util.Arrays.stream(g).filter(v -> v != 0).count();
                most = Math.max(most, givens);
                least = Math.min(least, givens);
                assertEquals(1, solutions(g, 0, null), line);
            }
            if (!name.startsWith("daily")) {
                assertTrue(most < fewest, name);
                fewest = least;
            }
        }
    }

    @Test
    void numbersNotesConflictsAndUndoOnTheBoard() {
        SudokuPuzzle puzzle = open("Beginner", 1);
        int x = 0, y = 8;
        while (puzzle.getTile(x, y).isFixed()) x++;
        int gx = 0;
        while (!puzzle.getTile(gx, y).isFixed()) gx++;
        int given = puzzle.getTile(gx, y).getValue();
        int other = given % 9 + 1;

        enter(x, y, other);
        assertEquals(other, puzzle.getTile(x, y).getValue());
        game.tap(game.find(String.valueOf(other)));
        assertNull(puzzle.getTile(x, y).getValue());
        enter(gx, y, other);
        assertEquals(given, puzzle.getTile(gx, y).getValue());

        enter(x, y, given); // the same number twice in the top row
        assertTrue(puzzle.getTile(x, y).isConflict());
        assertTrue(puzzle.getTile(gx, y).isConflict());
        game.tap(game.find("Undo"));
        assertNull(puzzle.getTile(x, y).getValue());
        assertFalse(puzzle.getTile(gx, y).isConflict());

        game.tap(imageButton(3));
        enter(x, y, 1);
        game.tap(game.find("2"));
        game.tap(game.find("1"));
        assertEquals(Set.of(2), puzzle.getTile(x, y).getNotes());
        game.tap(game.find("Undo"));
        assertEquals(Set.of(1, 2), puzzle.getTile(x, y).getNotes());
        game.tap(imageButton(3));
    }

    @Test
    void solvingLocksTheBoardKeepsTheStarsAndOpensTheResultPanel() {
        game.run(() -> StarManager.instance.resetStars(pack("Beginner"), 2));
        SudokuPuzzle puzzle = open("Beginner", 2);
        int[] g = grid(puzzle);
        int[] solved = new int[81];
        solutions(g, 0, solved);
        for (int i = 0; i < 81; i++) if (g[i] == 0) enter(i % 9, 8 - i / 9, solved[i]);
        game.frames(5);
        assertTrue(puzzle.isSolved());
        assertEquals(3, StarManager.instance.getStars(pack("Beginner"), 2));
        assertFalse(game.findAll(PuzzleResultPanel.class).isEmpty());
        assertNotEquals(LockState.Unlocked, game.findAll(SudokuActor.class).get(0).getLockState());
    }

    @Test
    void undoResetAndSaveOnLeavingThenResume() {
        SudokuPuzzle puzzle = open("Easy", 2);
        int x = 0;
        while (puzzle.getTile(x, 0).isFixed()) x++;
        enter(x, 0, 4);
        game.tap(imageButton(2));
        game.tap(game.find("Reset puzzle"));
        assertNull(puzzle.getTile(x, 0).getValue());
        game.tap(game.find("Undo"));
        assertNull(puzzle.getTile(x, 0).getValue());
        enter(x, 0, 7);
        game.tap(imageButton(3));
        int n = x + 1;
        while (puzzle.getTile(n, 0).isFixed()) n++;
        enter(n, 0, 3);
        game.tap(imageButton(0));
        game.tap(game.find("Save"));
        assertInstanceOf(LevelSelectScreen.class, game.screen());
        game.tap(game.find("2"));
        game.frames(2);
        SudokuPuzzle resumed = (SudokuPuzzle) ((PuzzleScreen) game.screen()).getPuzzle();
        assertEquals(puzzle.saveState(), resumed.saveState());
        assertEquals(7, resumed.getTile(x, 0).getValue());
        assertEquals(Set.of(3), resumed.getTile(n, 0).getNotes());
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        game.show(game.call(() -> new PackSelectScreen(PuzzleType.Sudoku)));
        game.tap(game.find("Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        Tutorial tutorial = game.findAll(Tutorial.class).get(0);
        SudokuPuzzle puzzle = game.findAll(SudokuActor.class).get(0).getPuzzle();
        List<String> boards = new ArrayList<>();
        while (true) {
            assertTrue(game.findAll(Label.class).stream().anyMatch(l -> tutorial.isAscendantOf(l)
                    && !(l.getParent() instanceof TextButton) && l.getText().length() > 20));
            boards.add(game.call(puzzle::saveState));
            if (game.find("Finish") != null) break;
            game.tap(game.find("Next"));
        }
        assertEquals(4, boards.size());
        assertFalse(boards.get(1).split("\\.")[1].contains("0"), "the rules step shows a full grid");
        assertTrue(boards.get(2).contains("246;"), "the notes step shows notes");
        for (int step = 2; step >= 0; step--) {
            game.tap(game.find("Previous"));
            assertEquals(boards.get(step), game.call(puzzle::saveState));
        }
        game.tap(game.find("Next"));
        game.tap(game.find("Next"));
        game.tap(game.find("Next"));
        game.tap(game.find("Finish"));
        assertInstanceOf(PackSelectScreen.class, game.screen());

        open("Beginner", 3);
        game.tap(imageButton(1));
        game.tap(game.find("To Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        game.tap(game.find("Skip"));
        assertInstanceOf(PackSelectScreen.class, game.screen());
    }
}
