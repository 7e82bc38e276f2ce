package app.buy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import app.GameDriver;
import app.ads.AdLoader;
import app.desktop.DesktopBilling;
import app.desktop.LocalPackServer;
import app.main.GameState;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.BuyableProduct;
import app.screen.*;
import org.junit.jupiter.api.Test;
import java.nio.file.*;

class ShotTmpTest {
    GameDriver game = GameDriver.get();
    void shot(String name) {
        game.frames(5);
        game.run(() -> {
            GameState.INSTANCE.renderFrame();
            Pixmap p = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            PixmapIO.writePNG(new FileHandle("/tmp/mb-buy-" + name + ".png"), p, 0, true);
            p.dispose();
        });
    }
    @Test void shots() throws Exception {
        game.resetPrefs();
        Path dir = Files.createTempDirectory("p");
        LocalPackServer server = new LocalPackServer(0, dir);
        System.setProperty("app.packServer", server.url());
        Files.writeString(dir.resolve("tictactoe_iap_pack_all.txt"), "x\n");
        DesktopBilling b = (DesktopBilling) GameState.INSTANCE.getIapProvider();
        game.run(() -> {
            b.offer(new BuyableProduct("tictactoe_iap_easy_pack_1", "Easy pack 1", "Fifty more easy TicTacToe puzzles for a rainy afternoon.", "1.99"));
            b.offer(new BuyableProduct("tictactoe_iap_pack_all", "All TicTacToe packs", "Every TicTacToe pack.", "4.99"));
        });
        game.show(() -> new PackBuyScreen(PuzzleType.TicTacToe));
        shot("t-buy");
        server.answer = 503;
        game.run(() -> b.recordPurchase("tictactoe_iap_pack_all", "tok"));
        shot("t-after");
        game.show(() -> new LevelSelectScreen(PuzzlePacks.instance.getVisiblePacks(PuzzleType.TicTacToe).get(7)));
        Thread.sleep(1000);
        shot("t-dlerr");
        game.show(() -> new VideoRewardScreen(PuzzleType.TicTacToe));
        game.run(() -> GameState.INSTANCE.getAdProvider().setState(AdLoader.AdState.NOT_LOADED));
        game.tap(game.find("Watch video"));
        shot("t-err");
        server.stop();
        System.clearProperty("app.packServer");
    }
}
