package app.main;

import app.GameDriver;
import app.desktop.DesktopActionResolver;
import app.puzzle.PuzzleType;
import app.puzzle.util.Platform;
import app.screen.PuzzleSelectScreen;
import app.ui.buttons.ProgressButton;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {

    @Test
    void theGameStartsOnThePuzzleTypeListWithNineRows() {
        GameDriver game = GameDriver.get();
        game.run(() -> GameState.INSTANCE.clearStartFlag());
        game.restart(Platform.DESKTOP);
        assertInstanceOf(PuzzleSelectScreen.class, game.screen());
        assertEquals(9, game.findAll(ProgressButton.class).size());
        for (PuzzleType type : PuzzleType.values()) {
            assertNotNull(game.find(type.getEnumName()), type.getEnumName());
        }
        assertEquals(DesktopActionResolver.VERSION, game.prefs().getString("lastPlayedVer"));
    }
}
