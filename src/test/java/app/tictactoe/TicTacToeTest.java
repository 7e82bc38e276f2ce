package app.tictactoe;

import app.GameDriver;
import app.puzzle.Puzzle;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.ui.LogicTutorial;
import app.puzzle.ui.TicTacToeActor;
import app.puzzle.util.StarManager;
import app.screen.LevelSelectScreen;
import app.screen.PackSelectScreen;
import app.screen.result.PuzzleResultPanel;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;
import app.ui.dialog.LockState;
import f.b.a.i.p.puzzle.PuzzleScreen;
import f.b.a.i.p.puzzle.PuzzleTutorialScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The TicTacToe jobs of a player, driven through the running game. */
class TicTacToeTest {
    private final GameDriver game = GameDriver.get();

    static PuzzlePack pack(String name) {
        return PuzzlePacks.instance.getVisiblePacks(PuzzleType.TicTacToe).stream()
                .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    private TicTacToePuzzle open(String packName, int level) {
        game.run(() -> game.prefs().remove("TicTacToe." + packName + "." + level));
        game.show(game.call(() -> new LevelSelectScreen(pack(packName))));
        game.tap(game.find(String.valueOf(level)));
        game.frames(2);
        return (TicTacToePuzzle) ((PuzzleScreen) game.screen()).getPuzzle();
    }

    private void tapCell(int x, int y) {
        Vector2 p = game.call(() -> {
            TicTacToeActor board = game.findAll(TicTacToeActor.class).get(0);
            // the board's first column holds the counters
            return board.localToStageCoordinates(new Vector2((x + 1.5f) * board.getTileSize(), (y + 0.5f) * board.getTileSize()));
        });
        game.tapAt(p.x, p.y);
    }

    /** Top bar image buttons in order: back, hint, info, settings. */
    private Button topButton(int index) {
        return game.findAll(Button.class).stream().filter(b -> b.getClass() == Button.class).toList().get(index);
    }

    private static Mark[][] solution(String line) {
        TicTacToePuzzle p = new TicTacToePuzzle(line, false, null);
        while (p.getSolver().hint(false)) {
        }
        Mark[][] marks = new Mark[p.getColumns()][p.getRows()];
        for (int x = 0; x < p.getColumns(); x++)
            for (int y = 0; y < p.getRows(); y++)
                marks[x][y] = p.getTile(x, y).getType();
        return marks;
    }

    private static int crossesPossible(TicTacToePuzzle p, int y) {
        int n = 0;
        for (int x = 0; x < p.getColumns(); x++) if (!p.getTile(x, y).isLocked() || p.getTile(x, y).getType() == Mark.CROSS) n++;
        return n;
    }

    private static List<String> lines(String file) {
        List<String> lines = new ArrayList<>();
        for (String line : Gdx.files.internal("data/puzzles/tictactoepuzzles_" + file + ".txt").readString().split("\n"))
            if (!line.isBlank()) lines.add(line);
        return lines;
    }

    @Test
    void everyLevelOfEveryPackIsSolvedToTheEndByTheHintLogic() {
        int size = 0;
        for (String name : new String[]{"Beginner", "Easy", "Medium", "Hard", "Extreme", "Bonus", "daily1", "daily2"}) {
            List<String> lines = lines(name.toLowerCase());
            assertEquals(name.startsWith("daily") ? 366 : 25, lines.size(), name);
            for (String line : lines) {
                TicTacToePuzzle p = new TicTacToePuzzle(line, false, null);
                assertEquals(p.getColumns(), p.getRows(), line);
                assertEquals(0, p.getColumns() % 2, line);
                if (!name.equals("Bonus") && !name.startsWith("daily")) assertTrue(p.getColumns() >= size, line);
                size = Math.max(size, p.getColumns());
                while (p.getSolver().hint(false)) {
                }
                assertTrue(p.isSolved(), line);
            }
            if (name.equals("Extreme")) size = 0;
        }
    }

    @Test
    void tapsCycleOpenCellsGivensIgnoreTapsAndTheHintPlacesOneMark() {
        TicTacToePuzzle puzzle = open("Beginner", 1);
        int ex = -1, ey = -1, gx = -1, gy = -1;
        for (int x = 0; x < puzzle.getColumns(); x++)
            for (int y = 0; y < puzzle.getRows(); y++) {
                if (puzzle.getTile(x, y).isLocked()) { gx = x; gy = y; }
                else if (ex < 0) { ex = x; ey = y; }
            }
        for (Mark expected : new Mark[]{Mark.CROSS, Mark.CIRCLE, Mark.EMPTY}) {
            tapCell(ex, ey);
            assertEquals(expected, puzzle.getTile(ex, ey).getType());
        }
        Mark given = puzzle.getTile(gx, gy).getType();
        tapCell(gx, gy);
        tapCell(-1, ey); // the counter column
        assertEquals(given, puzzle.getTile(gx, gy).getType());
        assertEquals(puzzle.saveState(), new TicTacToePuzzle(puzzle.getPuzzleString(), false, null).saveState());

        // crosses in every open cell of a row with room for too many break the rules
        int row = 0;
        while (crossesPossible(puzzle, row) <= puzzle.getColumns() / 2) row++;
        int taps = 0;
        for (int x = 0; x < puzzle.getColumns(); x++) if (!puzzle.getTile(x, row).isLocked()) { tapCell(x, row); taps++; }
        for (int x = 0; x < puzzle.getColumns(); x++)
            assertEquals(puzzle.getTile(x, row).getType() == Mark.CROSS, puzzle.isBlocked(x, row));
        for (; taps > 0; taps--) game.tap(game.find("Undo"));
        for (int x = 0; x < puzzle.getColumns(); x++) assertFalse(puzzle.isBlocked(x, row));

        String before = puzzle.saveState();
        game.tap(topButton(1));
        Mark[][] solved = solution(puzzle.getPuzzleString());
        TicTacToePuzzle earlier = new TicTacToePuzzle(puzzle.getPuzzleString(), false, before);
        int changed = 0;
        for (int x = 0; x < puzzle.getColumns(); x++)
            for (int y = 0; y < puzzle.getRows(); y++)
                if (puzzle.getTile(x, y).getType() != earlier.getTile(x, y).getType()) {
                    changed++;
                    assertEquals(solved[x][y], puzzle.getTile(x, y).getType());
                }
        assertEquals(1, changed);
    }

    @Test
    void solvingLocksTheBoardKeepsTheStarsAndOpensTheResultPanel() {
        game.run(() -> StarManager.instance.resetStars(pack("Beginner"), 3));
        TicTacToePuzzle puzzle = open("Beginner", 3);
        Mark[][] solved = solution(puzzle.getPuzzleString());
        for (int x = 0; x < puzzle.getColumns(); x++)
            for (int y = 0; y < puzzle.getRows(); y++)
                if (!puzzle.getTile(x, y).isLocked())
                    for (int i = solved[x][y] == Mark.CROSS ? 1 : 2; i > 0; i--) tapCell(x, y);
        game.frames(5);
        assertTrue(puzzle.isSolved());
        assertEquals(3, StarManager.instance.getStars(pack("Beginner"), 3));
        assertFalse(game.findAll(PuzzleResultPanel.class).isEmpty());
        assertNotEquals(LockState.Unlocked, game.findAll(TicTacToeActor.class).get(0).getLockState());
    }

    @Test
    void undoResetAndSaveOnLeavingThenResume() {
        TicTacToePuzzle puzzle = open("Easy", 2);
        int x = 0, y = 0;
        while (puzzle.getTile(x, y).isLocked()) x++;
        tapCell(x, y);
        game.tap(game.find("Undo"));
        assertEquals(Mark.EMPTY, puzzle.getTile(x, y).getType());
        tapCell(x, y);
        game.tap(topButton(3));
        game.tap(game.find("Reset puzzle"));
        assertEquals(Mark.EMPTY, puzzle.getTile(x, y).getType());
        tapCell(x, y);
        tapCell(x, y);
        game.tap(topButton(0));
        game.tap(game.find("Save"));
        assertInstanceOf(LevelSelectScreen.class, game.screen());
        game.tap(game.find("2"));
        game.frames(2);
        TicTacToePuzzle resumed = (TicTacToePuzzle) ((PuzzleScreen) game.screen()).getPuzzle();
        assertEquals(Mark.CIRCLE, resumed.getTile(x, y).getType());
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        game.show(game.call(() -> new PackSelectScreen(PuzzleType.TicTacToe)));
        game.tap(game.find("Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        LogicTutorial tutorial = game.findAll(LogicTutorial.class).get(0);
        Puzzle puzzle = game.findAll(TicTacToeActor.class).get(0).getPuzzle();
        List<String> boards = new ArrayList<>();
        while (true) {
            assertTrue(game.findAll(Label.class).stream().anyMatch(l -> tutorial.isAscendantOf(l)
                    && !(l.getParent() instanceof TextButton) && l.getText().length() > 20));
            boards.add(game.call(puzzle::saveState));
            if (game.find("Finish") != null) break;
            game.tap(game.find("Next"));
        }
        assertEquals(14, boards.size());
        assertTrue(new TicTacToePuzzle(puzzle.getPuzzleString(), false, boards.get(13)).isSolved());
        for (int step = 12; step >= 0; step--) {
            game.tap(game.find("Previous"));
            assertEquals(step, tutorial.getStep());
            assertEquals(boards.get(step), game.call(puzzle::saveState));
        }
        while (game.find("Finish") == null) game.tap(game.find("Next"));
        game.tap(game.find("Finish"));
        assertInstanceOf(PackSelectScreen.class, game.screen());

        open("Beginner", 4);
        game.tap(topButton(2));
        game.tap(game.find("To Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        game.tap(game.find("Skip"));
        assertInstanceOf(PackSelectScreen.class, game.screen());
    }
}
