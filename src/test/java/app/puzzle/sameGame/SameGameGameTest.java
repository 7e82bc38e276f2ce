/*
 * Plays SameGame through the running game by tapping cells, and checks labels, the saved state,
 * preferences and screens. Every level line is parsed through SameGameRulesTest.model to check
 * that boards start full and that packs grow. One test walks Beginner 1 through selection,
 * removal, undo, the colour-blind setting, reload, reset and a full clear. The other runs the
 * tutorial back and forth and then opens it from help.
 */
package app.puzzle.sameGame;

import app.puzzle.PuzzleType;
import app.samegame.ui.SameGameActor;
import app.screen.PackSelectScreen;
import app.ui.dialog.TutorialActor;
import app.screen.PuzzleTutorialScreen;


import org.junit.jupiter.api.Test;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** SameGame played through the running game, by touch. */
class SameGameGameTest {

    @Test
    void packsGrowAndEveryLevelParsesFull() {
        // One size runs across all packs, since there is a single SameGame key.
        int size = 0;
        for (String name : new String[]{"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"}) {
            String[] lines = levels("samegame", name);
            for (String line : lines) {
                SameGameModel m = SameGameRulesTest.model(line, null);
                // A fresh level has every cell filled, so the remaining tiles equal columns ×
                // rows.
                assertEquals(m.getColumns() * m.getRows(), m.getRemainingTiles(), line);
                if (!name.startsWith("daily")) {
                    assertTrue(m.getColumns() >= size, line);
                    size = m.getColumns();
                }
            }
        }
    }

    @Test
    void beginnerOneSelectsRemovesUndoesResumesResetsAndIsClearedByTouch() {
        SameGameModel m = (SameGameModel) open(PuzzleType.SameGame, "Beginner", 1);
        String fresh = m.saveState();
        assertNotNull(game.find("Score: 0/75"));
        assertNotNull(game.find("Tiles: 25/0"));
        // The first tap only marks the 3-tile group. A second tap on the same cell removes it.
        tapCell(2, 1);
        assertEquals(3, m.getSelection().size());
        assertEquals(fresh, m.saveState(), "the first tap selects");
        tapCell(2, 1);
        // Three tiles give 9 points and leave 22 of 25 tiles, which fits a score of the group size
        // squared, as in the rules test (2 → 4, 5 → 25).
        assertNotNull(game.find("Score: 9/75"));
        assertNotNull(game.find("Tiles: 22/0"));
        tap("Undo");
        assertEquals(fresh, m.saveState());

        // The colour-blind option of the settings is remembered.
        SameGameActor actor = (SameGameActor) board();
        // The settings icon opens a dialog whose toggle label shows the current value.
        game.tap(imageButton(2));
        tap("Colour-blind mode: off");
        // The setting must reach both the actor and the stored preference.
        assertTrue(actor.isColorBlind() && game.prefs().getBoolean("colorBlind", false));
        tap("Colour-blind mode: on");
        // The default of true means this only passes if false was actually stored.
        assertFalse(game.prefs().getBoolean("colorBlind", true));
        // Closing the dialog puts the board back under the taps that follow.
        tap("X");

        tapCell(2, 1);
        tapCell(2, 1);
        String moved = m.saveState();
        m = (SameGameModel) saveAndReopen(1);
        assertEquals(moved, m.saveState());
        game.tap(imageButton(2));
        tap("Reset puzzle");
        // Reset reloads the level itself, so no Undo is needed to reach the fresh state.
        assertEquals(fresh, m.saveState());

        // Each pair of taps selects and then removes a group. Tiles fall and columns close after
        // every removal, so the coordinates only fit this exact order.
        int[][] taps = {{2, 1}, {1, 1}, {0, 0}, {0, 2}, {1, 0}, {3, 0}, {0, 0}, {0, 0}};
        for (int[] t : taps) {
            tapCell(t[0], t[1]);
            tapCell(t[0], t[1]);
        }
        assertEquals(0, m.getRemainingTiles());
        assertSolvedScreen(m, pack(PuzzleType.SameGame, "Beginner"), 1);
    }

    @Test
    void theTutorialRunsToFinishAndFromHelp() {
        // The tutorial is reached from the pack list, the same way a player reaches it.
        game.show(game.call(() -> new PackSelectScreen(PuzzleType.SameGame)));
        tap("Tutorial");
        TutorialActor tutorial = game.findAll(TutorialActor.class).get(0);
        SameGameModel m = (SameGameModel) board().getPuzzle();
        String start = m.saveState();
        assertNotNull(game.find("Next"));
        tapCell(2, 0);
        tapCell(2, 0);
        assertNotEquals(start, m.saveState(), "the first step lets the player remove a group");
        tap("Next");
        assertEquals(1, tutorial.getStep());
        // Entering step 1 reloads the starting board, dropping the group removed in step 0.
        assertEquals(start, m.saveState(), "the second step shows the board afresh");
        tap("Previous");
        assertEquals(0, tutorial.getStep());
        tap("Next");
        // Finish leaves the tutorial for the pack list of the same type.
        tap("Finish");
        assertInstanceOf(PackSelectScreen.class, game.screen());
        open(PuzzleType.SameGame, "Beginner", 2);
        tutorialFromHelp(1);
        assertFalse(game.screen() instanceof PuzzleTutorialScreen);
    }
}
