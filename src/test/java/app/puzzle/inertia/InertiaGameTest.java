package app.puzzle.inertia;

import app.puzzle.PuzzleType;
import app.puzzle.inertia2.InertiaActor;
import app.puzzle.util.Direction;
import app.puzzle.util.Point;
import app.ui.dialog.LockState;


import org.junit.jupiter.api.Test;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** Inertia played through the running game, by touch. */
class InertiaGameTest {

    @Test
    void packsGrowAndEveryLevelHasOneBallAndGems() {
        int size = 0;
        for (String name : new String[]{"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"}) {
            String[] lines = levels("inertia", name);
            for (String line : lines) {
                InertiaPuzzle p = game.call(() -> new InertiaPuzzle(line, false, null));
                assertEquals(1, line.chars().filter(c -> c == 'Q' || c == 'B').count(), line);
                assertTrue(p.getGemsLeft() > 0, line);
                if (!name.startsWith("daily")) {
                    assertTrue(p.getColumns() * p.getRows() >= size, line);
                    size = p.getColumns() * p.getRows();
                }
            }
        }
    }

    @Test
    void beginnerOneSlidesRefusesTheMineUndoesResumesResetsAndSolvesByTouch() {
        InertiaPuzzle p = (InertiaPuzzle) open(PuzzleType.Inertia, "Beginner", 1);
        String fresh = p.saveState();
        assertNotNull(game.find("Moves: 0/25"));
        assertNotNull(game.find("Gems: 11"));
        slide(p, Direction.UP);
        assertEquals(new Point(1, 3), p.getBallPosition(), "the mine above refuses the move");
        assertNotNull(game.find("Moves: 1/25"));
        game.tap(imageButton(2));
        tap("Reset puzzle");
        assertEquals(fresh, p.saveState());

        slide(p, Direction.DOWNRIGHT);
        assertNotEquals(fresh, p.saveState());
        tap("Undo");
        assertEquals(fresh.substring(fresh.lastIndexOf('.')), p.saveState().substring(p.saveState().lastIndexOf('.')));
        assertEquals(0, p.getProgress());

        // The guiding lines option of the settings is remembered.
        InertiaActor actor = (InertiaActor) board();
        game.tap(imageButton(2));
        game.tap(game.find("  Show guiding lines"));
        assertFalse(actor.isHelperEnabled() || game.prefs().getBoolean("inertiaHelperEnabled", true));
        game.tap(game.find("  Show guiding lines"));
        assertTrue(game.prefs().getBoolean("inertiaHelperEnabled", false));
        tap("X");

        slide(p, Direction.DOWNRIGHT);
        String moved = p.saveState();
        p = (InertiaPuzzle) saveAndReopen(1);
        assertEquals(moved, p.saveState());
        for (Direction d : new Direction[]{Direction.UPLEFT, Direction.DOWN, Direction.RIGHT, Direction.DOWN, Direction.UP, Direction.LEFT, Direction.RIGHT}) {
            slide(p, d);
        }
        game.frames(60);
        assertNotNull(game.find("Score: 1800/1000"), "the shown score counts up to the total");
        assertSolvedScreen(p, pack(PuzzleType.Inertia, "Beginner"), 1);
    }

    @Test
    void theTutorialRunsToFinishAndFromHelp() {
        assertEquals(4, walkTutorial(PuzzleType.Inertia).size());
        open(PuzzleType.Inertia, "Beginner", 2);
        tutorialFromHelp(1);
    }

    /** Taps the cell next to the ball in that direction and waits for the slide to end. */
    static void slide(InertiaPuzzle p, Direction d) {
        Point c = p.getBallPosition().plus(Direction.Companion.offsetFor(d));
        tapCell(c.getX(), c.getY());
        while (board().getLockState() == LockState.Locked) {
            game.frames(5);
        }
    }
}
