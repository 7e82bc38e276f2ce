/*
 * Walks the screen flow through the running game: the type list, pack list, level list, puzzle
 * screen, result panel, error screen, tutorial and buy screens. It also checks stars, saved
 * progress, the back key, window resizing and the daily refresh. Most tests first reset
 * preferences. Screens are built on the game thread with game.call before game.show. Helpers find
 * icons as the non-text buttons in stage order, tap the result panel at fixed fractions of its
 * width, and read labels through the localization by key.
 */
package app.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.GameDriver;
import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.GridPuzzle;
import app.puzzle.Puzzle;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.Platform;
import app.puzzle.util.StarManager;
import app.screen.result.PuzzleResultPanel;
import app.ui.assets.AssetController;
import app.ui.assets.SpriteSheet;
import app.ui.buttons.ProgressButton;
import app.ui.buttons.PuzzlePackButton;
import app.ui.buttons.StarsButton;
import app.ui.dialog.ClosePuzzleDialog;
import app.ui.dialog.HelpDialog;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static app.tictactoe.Play.board;
import static app.tictactoe.Play.changeOneTile;
import static org.junit.jupiter.api.Assertions.*;

/** From the puzzle-type list to a puzzle and back (the in-puzzle settings dialog is tested in app.ui.dialog). */
class ScreenTest {

    private static final PuzzleType TTT = PuzzleType.TicTacToe;
    /**
     * A single driver, shared by all tests, runs the game.
     */
    private final GameDriver game = GameDriver.get();

    @Test
    void typeListShowsEachTypesProgressAndTheStarTotalAndOpensTheGeneralSettings() {
        game.resetPrefs();
        // Three stars on one TicTacToe level, saved before the type list is built.
        game.run(() -> StarManager.instance.saveStars(pack(TTT, "Beginner"), 1, 3));
        game.show(game.call(PuzzleSelectScreen::new));
        assertEquals(PuzzleType.values().length, game.findAll(ProgressButton.class).size());
        int max = StarManager.instance.getMaxStarsForType(TTT);
        // Three stars of max as a percentage is 300 / max. Its label keeps one truncated decimal,
        // so a max of 750 gives 0.4 and the label "0.4%".
        float percent = 300f / max;
        assertNotNull(game.find((int) percent + "." + (int) ((percent - (int) percent) * 10) + "%"));
        // The star total counts the stars collected against the maximum over all types.
        assertNotNull(game.find("3/" + StarManager.instance.getMaxStars()));
        // The first icon of the type list opens the general settings dialog.
        game.tap(imageButtons().get(0));
        assertEquals(1, game.findAll(app.ui.dialog2.SettingsDialog.class).size());
        assertNotNull(game.find(text("generalsettings.manage-consent")));
    }

    @Test
    void packsListTheTutorialFirstThenTheUnlockedPacksWithStarsAndGetMoreOpensTheBuyScreen() {
        game.resetPrefs();
        game.show(game.call(PuzzleSelectScreen::new));
        game.tap(game.find(TTT.getEnumName()));
        assertNotNull(game.find("Tutorial"));
        assertTrue(game.findAll(PuzzlePackButton.class).isEmpty(), "the first visit shows the tutorial only");
        // Going back to the type list means the next tap rebuilds the pack list with the new
        // stars.
        game.key(Input.Keys.ESCAPE);
        game.run(() -> StarManager.instance.saveStars(pack(TTT, "Easy"), 2, 2));
        game.tap(game.find(TTT.getEnumName()));
        List<PuzzlePackButton> packs = game.findAll(PuzzlePackButton.class);
        assertEquals(6, packs.size(), "Daily and the five free packs; paid and Bonus packs are locked");
        // The paid pack is not listed while locked.
        assertNull(game.find("Easy 1"));
        assertNotNull(game.find("2/75"));
        // Stage y grows upward in scene2d, so a larger y means the Tutorial entry sits above the
        // first pack.
        assertTrue(y(game.find("Tutorial")) > y(packs.get(0)));
        game.tap(game.find(text("packselect.get-more-button")));
        assertInstanceOf(PackBuyScreen.class, game.screen());
    }

    @Test
    void levelsShowTheirStarsAndSavedProgressAndOpenTheirPuzzle() throws Exception {
        game.resetPrefs();
        PuzzlePack beginner = pack(TTT, "Beginner");
        game.run(() -> {
            StarManager.instance.saveStars(beginner, 1, 3);
            StarManager.instance.saveStars(beginner, 2, 1);
            // A saved state for level 3 and the tutorial flag set, so the pack opens its levels
            // instead of the tutorial alone.
            game.prefs().putString(AdPurchaseManager.INSTANCE.buildPuzzleKey(beginner, 3), "saved");
            game.prefs().putBoolean(TTT.getDisplayName() + "_firstTimeTutorial", true);
        });
        game.show(game.call(() -> new PackSelectScreen(TTT)));
        game.tap(game.find("Beginner"));
        List<StarsButton> levels = game.findAll(StarsButton.class);
        assertEquals(25, levels.size());
        // The button keeps its saved-progress marker in a private field, read by reflection.
        Field disk = StarsButton.class.getDeclaredField("showDisk");
        disk.setAccessible(true);
        // Levels 1 to 3 expect 3, 1 and 0 stars. Only level 3, which has a save, shows the marker.
        int[] stars = {3, 1, 0};
        for (int i = 0; i < 3; i++) {
            StarsButton b = levels.get(i);
            // The last child is the star image. Its region must be the very atlas region for that
            // star count.
            Image image = game.call(() -> (Image) b.getChildren().peek());
            assertSame(AssetController.instance.getRegion("stars/stars" + stars[i], SpriteSheet.UI),
                    ((TextureRegionDrawable) image.getDrawable()).getRegion());
            assertEquals(i == 2, disk.getBoolean(b));
        }
        // Index 4 is level 5, hence the title "Beginner - 5".
        game.tap(levels.get(4));
        assertInstanceOf(PuzzleScreen.class, game.screen());
        assertNotNull(game.find("Beginner - 5"));
    }

    @Test
    void topBarHasTitleSizeUndoHintHelpSettingsAndBack() {
        game.resetPrefs();
        open(pack(TTT, "Beginner"), 1);
        assertNotNull(game.find("Beginner - 1"));
        assertEquals(4, imageButtons().size(), "back, hint, help, settings");
        String fresh = board().getPuzzle().saveState();
        changeOneTile(fresh);
        game.tap(game.find(text("puzzle.undo")));
        assertEquals(fresh, board().getPuzzle().saveState());
        // The second icon gives a hint, which fills a tile and so changes the saved state.
        game.tap(imageButtons().get(1));
        assertNotEquals(fresh, board().getPuzzle().saveState(), "a hint fills a tile");

        open(pack(PuzzleType.Range, "Easy"), 1);
        GridPuzzle range = (GridPuzzle) board().getPuzzle();
        // The top bar shows the size as columns x rows.
        assertNotNull(game.find(range.getColumns() + "x" + range.getRows()));
        assertEquals(3, imageButtons().size(), "no hint for Range");
        // Range has no hint icon, so settings moves to index 2.
        game.tap(imageButtons().get(2));
        assertEquals(1, game.findAll(app.ui.dialog.SettingsDialog.class).size());
        game.key(Input.Keys.ESCAPE);
        game.tap(imageButtons().get(0));
        assertInstanceOf(LevelSelectScreen.class, game.screen());
    }

    @Test
    void helpShowsTheQuickReferenceAndOpensTheTutorial() {
        game.resetPrefs();
        open(pack(PuzzleType.Net, "Beginner"), 1);
        List<Button> icons = imageButtons();
        // Help is the second icon from the right in the top bar.
        game.tap(icons.get(icons.size() - 2));
        assertEquals(1, game.findAll(HelpDialog.class).size());
        assertNotNull(game.find("Net Quick Reference"));
        game.tap(game.find("To Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        assertNotNull(game.find("Net Tutorial"));
    }

    @Test
    void solvingKeepsTheBestStarsAndTheResultPanelLeadsBackRetryOrNext() throws Exception {
        game.resetPrefs();
        PuzzlePack beginner = pack(TTT, "Beginner");
        open(beginner, 3);
        // markSolved on this level records 3 stars.
        game.run(() -> board().getPuzzle().markSolved());
        assertEquals(3, StarManager.instance.getStars(beginner, 3));
        // A lower score saved afterwards must not replace the best one.
        game.run(() -> StarManager.instance.saveStars(beginner, 3, 1));
        assertEquals(3, StarManager.instance.getStars(beginner, 3), "the best stars stay");
        PuzzleResultPanel panel = panel();
        BaseScreen solved = game.screen();
        // With three stars there is no Retry, so a tap at the middle leaves the screen unchanged.
        tapPanel(panel, 0.5f);
        assertSame(solved, game.screen(), "no Retry with three stars");
        tapPanel(panel, 0.82f);
        assertNotNull(game.find("Beginner - 4"), "Next opens the next unsolved level");

        PuzzleResultPanel two = game.call(() -> {
            // A panel built by hand with 2 stars does have Retry. Like panel(), it gets 2.5 s for
            // its buttons to appear.
            PuzzleResultPanel p = new PuzzleResultPanel(beginner, 4, 2);
            game.screen().getStage().addActor(p);
            p.start();
            return p;
        });
        BaseScreen before = game.screen();
        Thread.sleep(2500);
        tapPanel(two, 0.5f);
        // Retry builds a new screen even for the same level.
        assertNotSame(before, game.screen());
        assertNotNull(game.find("Beginner - 4"), "Retry opens the same level");

        PuzzlePack extreme = pack(TTT, "Extreme");
        // Level 25 of the last free pack: Next can't open the following, locked pack.
        open(extreme, 25);
        game.run(() -> board().getPuzzle().markSolved());
        tapPanel(panel(), 0.82f);
        assertInstanceOf(PackSelectScreen.class, game.screen(), "no locked pack is opened by Next");
        open(extreme, 25);
        game.run(() -> board().getPuzzle().markSolved());
        tapPanel(panel(), 0.18f);
        assertInstanceOf(LevelSelectScreen.class, game.screen());
    }

    @Test
    void leavingAChangedPuzzleAsksAndASavedPuzzleComesBackAlsoAfterAutosaveAndRestart() throws Exception {
        game.resetPrefs();
        PuzzlePack beginner = pack(TTT, "Beginner");
        // The preference key under which level 1's progress is saved.
        String key = AdPurchaseManager.INSTANCE.buildPuzzleKey(beginner, 1);
        open(beginner, 1);
        String fresh = board().getPuzzle().saveState();
        changeOneTile(fresh);
        // ESCAPE on a changed puzzle asks first. A second ESCAPE cancels the dialog.
        game.key(Input.Keys.ESCAPE);
        assertEquals(1, game.findAll(ClosePuzzleDialog.class).size());
        game.key(Input.Keys.ESCAPE);
        assertTrue(game.findAll(ClosePuzzleDialog.class).isEmpty(), "cancel stays on the puzzle");
        // The back icon asks too. "Don't save" leaves no saved progress behind.
        game.tap(imageButtons().get(0));
        game.tap(game.find(text("closepuzzle.dont-save")));
        assertInstanceOf(LevelSelectScreen.class, game.screen());
        assertEquals("", game.prefs().getString(key, ""));

        // The first level button reopens level 1 from the list it returned to.
        game.tap(game.findAll(StarsButton.class).get(0));
        changeOneTile(fresh);
        String moved = board().getPuzzle().saveState();
        game.key(Input.Keys.ESCAPE);
        game.tap(game.find(text("closepuzzle.save")));
        open(beginner, 1);
        assertEquals(moved, board().getPuzzle().saveState());

        changeOneTile(moved);
        String autosaved = board().getPuzzle().saveState();
        // Setting lastSaveTime to 0 makes the autosave interval look elapsed, so the next frames
        // write the state.
        Field last = PuzzleScreen.class.getDeclaredField("lastSaveTime");
        last.setAccessible(true);
        game.run(() -> setLong(last, game.screen(), 0));
        game.frames(2);
        assertEquals(autosaved, game.prefs().getString(key));

        // Pausing before the restart must bring the puzzle back with the autosaved state.
        game.run(() -> Gdx.app.getApplicationListener().pause());
        game.restart(Platform.DESKTOP);
        assertInstanceOf(PuzzleScreen.class, game.screen());
        assertEquals(autosaved, board().getPuzzle().saveState());

        // After the puzzle is left with Save, a restart starts at the type list instead.
        game.run(() -> Gdx.app.getApplicationListener().pause());
        game.run(() -> Gdx.app.getApplicationListener().resume());
        game.key(Input.Keys.ESCAPE);
        game.tap(game.find(text("closepuzzle.save")));
        game.restart(Platform.DESKTOP);
        assertInstanceOf(PuzzleSelectScreen.class, game.screen(), "a puzzle left for its level list is not reopened");
    }

    @Test
    void aMissingOrBrokenLevelLineShowsTheErrorScreenWithBack() {
        game.resetPrefs();
        // The local file holds one line that is not a level. Level 1 reads that broken line and
        // level 2 finds no line, and both must reach the error screen. finally deletes the file
        // for later tests.
        PuzzlePack paid = pack(PuzzleType.Range, "Easy 1");
        FileHandle file = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(paid));
        file.writeString("not a level\n", false);
        try {
            for (int n : new int[]{1, 2}) {
                open(paid, n);
                assertInstanceOf(PuzzleErrorScreen.class, game.screen());
                assertNotNull(game.find("Failed to load puzzle"));
            }
            game.tap(imageButtons().get(0));
            assertInstanceOf(LevelSelectScreen.class, game.screen());
        } finally {
            file.delete();
        }
    }

    @Test
    void theBackKeyActsAsEachScreensBackArrowAndEndsTheProgramOnTheTypeList() {
        game.resetPrefs();
        PuzzlePack beginner = pack(TTT, "Beginner");
        // Each case builds the screen, presses ESCAPE and expects the screen its back arrow leads
        // to.
        back(() -> new PackSelectScreen(TTT), PuzzleSelectScreen.class);
        back(() -> new LevelSelectScreen(beginner), PackSelectScreen.class);
        back(() -> PuzzleScreen.companion.create(beginner, 1), LevelSelectScreen.class);
        back(() -> new PuzzleErrorScreen(beginner, "x"), LevelSelectScreen.class);
        back(() -> new PuzzleTutorialScreen(TTT, 0), PackSelectScreen.class);
        back(() -> new PackBuyScreen(TTT), PackSelectScreen.class);
        back(() -> new VideoRewardScreen(TTT), PackSelectScreen.class);
        game.show(game.call(PuzzleSelectScreen::new));
        List<String> calls = new ArrayList<>();
        Application app = Gdx.app;
        // Gdx.app is swapped for a proxy that records exit and forwards every other call to the
        // real application. finally restores it so later tests use the real one.
        game.run(() -> Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, m, args) -> {
                    if (m.getName().equals("exit")) {
                        calls.add("exit");
                        return null;
                    }
                    return m.invoke(app, args);
                }));
        try {
            game.key(Input.Keys.ESCAPE);
        } finally {
            game.run(() -> Gdx.app = app);
        }
        // ESCAPE on the type list must call exit exactly once.
        assertEquals(List.of("exit"), calls);
    }

    @Test
    void resizingTheWindowRebuildsTheScreenAtTheNewSize() {
        game.show(game.call(() -> new LevelSelectScreen(pack(TTT, "Beginner"))));
        BaseScreen before = game.screen();
        // Five frames give the resize time to rebuild the screen. finally restores 540×900 for the
        // tests that follow.
        game.run(() -> Gdx.graphics.setWindowedMode(600, 700));
        game.frames(5);
        try {
            assertNotSame(before, game.screen());
            assertInstanceOf(LevelSelectScreen.class, game.screen());
            // The rebuilt stage takes the new window width.
            assertEquals(600f, game.call(() -> game.screen().getStage().getWidth()));
            assertEquals(25, game.findAll(StarsButton.class).size());
        } finally {
            game.run(() -> Gdx.graphics.setWindowedMode(540, 900));
            game.frames(5);
        }
    }

    @Test
    void aNewDayRefreshesTheDailyPackOfEveryType() throws Exception {
        game.resetPrefs();
        // The day of the year picks the line of each daily file.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        game.run(() -> {
            for (PuzzleType type : PuzzleType.values()) {
                StarManager.instance.saveStars(pack(type, "Daily"), 1, 3);
                game.prefs().putString(AdPurchaseManager.INSTANCE.buildPuzzleKey(pack(type, "Daily"), 2), "saved");
            }
            // The marker is changed and flushed, so the restart reads it from disk.
            game.prefs().putLong("last_daily_puzzle_month", -1);
            game.prefs().flush();
        });
        game.restart(Platform.DESKTOP);
        for (PuzzleType type : PuzzleType.values()) {
            // Types without a second daily file are skipped.
            if (!Gdx.files.internal("data/puzzles/" + type.getSaveKey() + "puzzles_daily2.txt").exists()) {
                continue; // its type helper has not written the data yet
            }
            PuzzlePack daily = pack(type, "Daily");
            assertEquals(0, StarManager.instance.getStars(daily, 1), type.name());
            assertEquals("", game.prefs().getString(AdPurchaseManager.INSTANCE.buildPuzzleKey(daily, 2), ""));
            String prefix = "data/puzzles/" + type.getSaveKey() + "puzzles_daily";
            Puzzle second = game.call(() -> Puzzle.companion.createFromPack(daily, 2));
            // Each daily level must be line `day` of its own file.
            assertEquals(line(prefix + "2.txt", day), second.getPuzzleString(), type.name());
            assertEquals(line(prefix + "1.txt", day), game.call(() -> Puzzle.companion.createFromPack(daily, 1)).getPuzzleString());
        }
    }

    private void back(java.util.concurrent.Callable<BaseScreen> screen, Class<?> expected) {
        game.show(game.call(screen));
        game.key(Input.Keys.ESCAPE);
        assertInstanceOf(expected, game.screen());
    }

    private static String line(String path, int n) {
        return Gdx.files.internal(path).readString().split("\n")[n - 1].trim();
    }

    /**
     * Wraps the checked exception so it can be used inside a game.run lambda.
     */
    private static void setLong(Field f, Object o, long v) {
        try {
            f.setLong(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void open(PuzzlePack pack, int number) {
        game.show(game.call(() -> PuzzleScreen.companion.create(pack, number)));
    }

    /**
     * A pack name that is missing or hidden makes orElseThrow fail the test.
     */
    private static PuzzlePack pack(PuzzleType type, String name) {
        return PuzzlePacks.instance.getVisiblePacks(type).stream()
                .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Labels are looked up by localization key, so the tests follow the current texts.
     */
    private String text(String key) {
        return GameState.INSTANCE.getLocalization().get(key);
    }

    /** Image buttons (icons) in stage order: in a top bar, left to right. */
    private List<Button> imageButtons() {
        // Text buttons are left out, so only icon buttons remain, in the order findAll returns
        // them.
        List<Button> icons = new ArrayList<>();
        for (Button b : game.findAll(Button.class)) {
            if (!(b instanceof TextButton)) {
                icons.add(b);
            }
        }
        return icons;
    }

    private float y(Actor a) {
        // The stage y of the actor's local origin, read on the game thread.
        return game.call(() -> a.localToStageCoordinates(new Vector2()).y);
    }

    /** Waits for the panel's buttons, which it draws itself along its bottom edge. */
    private PuzzleResultPanel panel() throws InterruptedException {
        List<PuzzleResultPanel> panels = game.findAll(PuzzleResultPanel.class);
        assertEquals(1, panels.size());
        // The panel's buttons appear only after a delay, so the test waits 2.5 s before tapping.
        Thread.sleep(2500);
        return panels.get(0);
    }

    /** Back, Retry and Next sit at 0.18, 0.5 and 0.82 of the panel's width. */
    private void tapPanel(PuzzleResultPanel p, float across) {
        // The tap height is 0.12 of the panel's height above its bottom edge.
        game.tapAt(p.getX() + p.getWidth() * across, p.getY() + p.getHeight() * 0.12f);
    }

}
