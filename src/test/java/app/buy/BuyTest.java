/*
 * Tests for buying packs, downloading paid pack files and the Daily and Bonus packs, all run
 * against the live game through GameDriver. A temporary folder and a LocalPackServer are shared by
 * the whole class, and the app.packServer property points the game's downloads at that server.
 * Before each test, prefs are cleared, the server answer is reset, downloaded TicTacToe pack files
 * are deleted and the desktop billing lists are emptied, so no test depends on another. Buttons
 * are found by their localized text through text(key).
 */
package app.buy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.GameDriver;
import app.ads.AdLoader;
import app.desktop.DesktopActionResolver;
import app.desktop.DesktopBilling;
import app.desktop.LocalPackServer;
import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.BuyableProduct;
import app.screen.AfterBuyScreen;
import app.screen.LevelSelectScreen;
import app.screen.PackBuyScreen;
import app.screen.PackSelectScreen;
import app.screen.VideoRewardScreen;
import app.ui.buttons.StarsButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Buying packs, downloading them from the local pack server, the Daily video and the invite. */
class BuyTest {

    private static final PuzzleType TTT = PuzzleType.TicTacToe;
    private static Path folder;
    private static LocalPackServer server;
    /**
     * GameDriver.get() starts the game the first time it is called and returns the same instance
     * after that.
     */
    private final GameDriver game = GameDriver.get();

    @BeforeAll
    static void startPackServer() throws Exception {
        folder = Files.createTempDirectory("packs");
        server = new LocalPackServer(0, folder);
        // The property is set before any test runs, and server.url() supplies the address, so no
        // port is hard-coded.
        System.setProperty("app.packServer", server.url());
    }

    @AfterAll
    static void stopPackServer() {
        // Clearing the property matters because the game lives on for the rest of the JVM, and
        // later classes must not reach a stopped server.
        System.clearProperty("app.packServer");
        server.stop();
    }

    @BeforeEach
    void fresh() {
        game.resetPrefs();
        // expectError sets HTTP status codes here, so each test starts again from 0.
        server.answer = 0;
        // The prefs write, the file deletions and the list clears run together on the render
        // thread, before any screen the test shows.
        game.run(() -> {
            game.prefs().putBoolean(TTT.getDisplayName() + "_firstTimeTutorial", true);
            for (PuzzlePack pack : PuzzlePacks.instance.getPlayablePacks(TTT)) {
                Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(pack)).delete();
            }
            billing().offers.clear();
            billing().purchaseRequests.clear();
        });
    }

    @Test
    void getMoreOpensTheBuyScreenAndACardsBuyButtonAsksBilling() {
        game.show(() -> new PackSelectScreen(TTT));
        game.tap(game.find(text("packselect.get-more-button")));
        assertInstanceOf(PackBuyScreen.class, game.screen());
        assertNotNull(game.find(text("packbuy.none-available")));

        String id = pack("Easy 1").getIapId();
        game.run(() -> billing().offer(new BuyableProduct(id, "Easy 1", "50 easy puzzles", "1.99")));
        game.show(() -> new PackBuyScreen(TTT));
        assertNotNull(game.find(text("packbuy.available-packs")));
        game.tap(game.find("1.99"));
        assertEquals(List.of(id), billing().purchaseRequests);
        assertFalse(AdPurchaseManager.INSTANCE.isPackUnlocked(pack("Easy 1")), "the stand-in answers unpaid");
    }

    @Test
    void aPurchaseIsRecordedOnceTurnsAdsOffAndItsPackIsDownloadedAndOpens() throws Exception {
        PuzzlePack tablet = pack("Tablet 1");
        servePack(tablet);
        game.show(() -> new PackBuyScreen(TTT));
        // Recording the purchase while PackBuyScreen is shown moves to AfterBuyScreen and sets
        // ads_disabled.
        game.run(() -> billing().recordPurchase("tictactoe_iap_tablet_pack_1", "token-1"));
        assertInstanceOf(AfterBuyScreen.class, game.screen());
        assertTrue(game.prefs().getBoolean("ads_disabled", false));
        game.tap(waitFor(text("afterbuy.go-check-it-out")));
        assertInstanceOf(PackSelectScreen.class, game.screen());

        game.show(() -> new PackBuyScreen(TTT));
        game.run(() -> billing().recordPurchase("tictactoe_iap_tablet_pack_1", "token-1"));
        assertInstanceOf(PackBuyScreen.class, game.screen(), "a repeated token is ignored");

        game.show(() -> new PackSelectScreen(TTT));
        game.tap(game.find("Tablet 1"));
        // servePack writes 25 levels twice, so an opened paid pack shows 50 star buttons.
        assertEquals(50, game.findAll(StarsButton.class).size());
    }

    @Test
    void anOwnedPackWithoutItsFileIsDownloadedOrShowsTheServersAnswer() throws Exception {
        PuzzlePack easy2 = pack("Easy 2");
        servePack(easy2);
        game.run(() -> billing().recordPurchase(easy2.getIapId(), "token-2"));
        game.show(() -> new LevelSelectScreen(easy2));
        // The download is asynchronous, so this polls until all 50 levels appear.
        waitFor(() -> game.findAll(StarsButton.class).size() == 50);
        assertTrue(Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(easy2)).exists());

        PuzzlePack medium1 = pack("Medium 1");
        servePack(medium1);
        expectError(medium1, "levelselect.error.forbidden"); // not bought: no token
        game.run(() -> billing().recordPurchase(medium1.getIapId(), "token-3"));
        // Each pair is a status the server returns and the suffix of the error key expected for
        // it. For example, {"503", "unavailable"} sets the answer to 503 and waits for
        // levelselect.error.unavailable.
        String[][] answers = {{"400", "bad-request"}, {"503", "unavailable"}, {"418", "unknown"}};
        for (String[] answer : answers) {
            server.answer = Integer.parseInt(answer[0]);
            expectError(medium1, "levelselect.error." + answer[1]);
        }
        // Nothing listens at this address, so the download must fail with the timeout key. The
        // finally block restores the real URL even when the assertion fails.
        System.setProperty("app.packServer", "http://localhost:1/closed");
        try {
            expectError(medium1, "levelselect.error.timeout");
        } finally {
            System.setProperty("app.packServer", server.url());
        }
    }

    @Test
    void dailyOpensAfterAWatchedVideoForADay() {
        game.show(() -> new PackSelectScreen(TTT));
        game.tap(game.find("Daily"));
        assertInstanceOf(VideoRewardScreen.class, game.screen());
        // Forcing NOT_LOADED makes the ad button show the not-loaded error, and dismissing it with
        // OK leaves the reward screen open.
        game.run(() -> GameState.INSTANCE.getAdProvider().setState(AdLoader.AdState.NOT_LOADED));
        game.tap(game.find(text("videoreward.ad-button")));
        assertNotNull(game.find(text("error.ad-not-loaded")));
        game.tap(game.find(text("common.ok")));
        assertInstanceOf(VideoRewardScreen.class, game.screen());

        game.tap(game.find(text("videoreward.ad-button")));
        game.frames(3);
        assertInstanceOf(PackSelectScreen.class, game.screen());
        game.tap(game.find("Daily"));
        assertInstanceOf(LevelSelectScreen.class, game.screen());

        // 23 hours later, on the next day (a new day clears the watched flag), and 25 hours later.
        long now = System.currentTimeMillis();
        assertTrue(dailyOpensWatchedAt(now - TimeUnit.HOURS.toMillis(23)));
        assertFalse(dailyOpensWatchedAt(now - TimeUnit.HOURS.toMillis(25)));
    }

    @Test
    void theInviteButtonSendsAnInviteAndOpensTheBonusPack() {
        game.show(() -> new PackSelectScreen(TTT));
        assertNull(game.find("Bonus"));
        game.tap(game.find(text("packselect.invite-button")));
        // Only the last request is checked, because the resolver's list keeps requests from
        // earlier tests.
        List<String> requests = ((DesktopActionResolver) GameState.INSTANCE.getActionResolver()).requests;
        assertEquals("send an invite", requests.get(requests.size() - 1));
        game.tap(game.find("Bonus"));
        assertNotNull(game.find(TTT.getEnumName() + " - Bonus"));
        // The Bonus pack shows 25 levels, half as many as a served paid pack.
        assertEquals(25, game.findAll(StarsButton.class).size());
    }

    @Test
    void threeLongPressesOnAPaidPackDeleteItsFile() throws Exception {
        PuzzlePack easy1 = pack("Easy 1");
        servePack(easy1);
        game.run(() -> billing().recordPurchase(easy1.getIapId(), "token-4"));
        game.show(() -> new LevelSelectScreen(easy1));
        waitFor(() -> game.findAll(StarsButton.class).size() == 50);
        game.show(() -> new PackSelectScreen(TTT));
        // The file must still exist before each press, so only the third long press deletes it,
        // and the screen stays on pack selection.
        for (int i = 0; i < 3; i++) {
            assertTrue(Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(easy1)).exists());
            game.longPress(game.find("Easy 1"));
        }
        assertFalse(Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(easy1)).exists());
        assertInstanceOf(PackSelectScreen.class, game.screen());
    }

    /**
     * Each check rewrites the watch time and drops the watched flag on the render thread, then
     * reports whether tapping Daily reached LevelSelectScreen.
     */
    private boolean dailyOpensWatchedAt(long time) {
        game.run(() -> {
            game.prefs().putLong("daily_watch_time", time);
            game.prefs().remove("hasWatchedDailyAd");
        });
        game.show(() -> new PackSelectScreen(TTT));
        game.tap(game.find("Daily"));
        return game.screen() instanceof LevelSelectScreen;
    }

    /**
     * This also checks that a failed download leaves no pack file behind.
     */
    private void expectError(PuzzlePack pack, String key) {
        game.show(() -> new LevelSelectScreen(pack));
        waitFor(text(key));
        assertFalse(Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(pack)).exists());
    }

    /** A paid pack file for the server: a free pack's 25 levels twice. */
    private static void servePack(PuzzlePack pack) throws Exception {
        // Trimming and then appending one newline keeps the last line of the first copy from
        // running into the first line of the second copy.
        try (InputStream in = BuyTest.class.getResourceAsStream("/data/puzzles/tictactoepuzzles_easy.txt")) {
            String levels = new String(in.readAllBytes()).trim() + "\n";
            Files.writeString(folder.resolve(pack.getIapId() + ".txt"), levels + levels);
        }
    }

    private Actor waitFor(String text) {
        // The condition only yields a boolean, so the actor is looked up again once it is known to
        // exist.
        waitFor(() -> game.find(text) != null);
        return game.find(text);
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The loop fails after 10 seconds, and it renders two frames each round so download
            // callbacks and screen changes can run.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            game.frames(2);
        }
    }

    private static DesktopBilling billing() {
        // The desktop wiring supplies DesktopBilling, so the tests can add offers and record
        // purchases directly.
        return (DesktopBilling) GameState.INSTANCE.getIapProvider();
    }

    private static PuzzlePack pack(String name) {
        // Only visible TicTacToe packs are searched, and an unknown name throws with that name as
        // the message.
        for (PuzzlePack pack : PuzzlePacks.instance.getVisiblePacks(TTT)) {
            if (pack.getName().equals(name)) {
                return pack;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static String text(String key) {
        // Looking up the localized string lets tests find buttons by their displayed text in
        // whatever language is loaded.
        return GameState.INSTANCE.getLocalization().get(key);
    }
}
