/*
 * Checks the unlock and product-mapping rules of AdPurchaseManager.INSTANCE against the running
 * game reached through GameDriver. The first test resets the preferences and then widens access in
 * steps: the invite flag, a single-pack purchase, the TicTacToe all-packs purchase and finally the
 * global all-packs purchase. After each step it asserts which packs are open, so those steps must
 * run in this order. buy records purchases through the desktop billing provider on the game
 * thread, and pack looks a pack up by its display name.
 */
package app.buy;

import app.GameDriver;
import app.desktop.DesktopBilling;
import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Which packs are open, and which packs a product id stands for. */
class PackRulesTest {

    /**
     * A singleton, so the rules read the same game-wide state that buy and the preference writes
     * change.
     */
    private static final AdPurchaseManager RULES = AdPurchaseManager.INSTANCE;
    private final GameDriver game = GameDriver.get();

    @Test
    void aPackIsOpenWhenFreeBonusByInviteOrByItsOwnTheTypesOrTheAllPacksPurchase() {
        game.resetPrefs();
        game.show(() -> new app.screen.PackSelectScreen(PuzzleType.TicTacToe)); // not the buy screen
        PuzzlePack easy = pack(PuzzleType.TicTacToe, "Easy"), bonus = pack(PuzzleType.TicTacToe, "Bonus");
        PuzzlePack easy1 = pack(PuzzleType.TicTacToe, "Easy 1"), easy2 = pack(PuzzleType.TicTacToe, "Easy 2");
        PuzzlePack netEasy1 = pack(PuzzleType.Net, "Easy 1");
        // At first only the free pack is open: the bonus pack waits on the invite flag, and Easy 1
        // waits on a purchase.
        assertTrue(RULES.isPackUnlocked(easy));
        assertFalse(RULES.isPackUnlocked(bonus));
        assertFalse(RULES.isPackUnlocked(easy1));

        // Preferences are written on the game thread through run, and the invited_friends flag
        // alone opens the bonus pack.
        game.run(() -> game.prefs().putBoolean("invited_friends", true));
        assertTrue(RULES.isPackUnlocked(bonus));

        buy(easy1.getIapId());
        assertTrue(RULES.isPackUnlocked(easy1));
        // A single-pack purchase opens only its own pack, so Easy 2 stays locked.
        assertFalse(RULES.isPackUnlocked(easy2));

        buy("tictactoe_iap_pack_all");
        assertTrue(RULES.hasPurchasedType(PuzzleType.TicTacToe));
        assertTrue(RULES.isPackUnlocked(easy2));
        // The per-type purchase opens every TicTacToe pack but no pack of another type, such as
        // Net.
        assertFalse(RULES.isPackUnlocked(netEasy1));

        buy("iap_pack_all");
        assertTrue(RULES.hasPurchasedAllPacks());
        assertTrue(RULES.isPackUnlocked(netEasy1));
    }

    @Test
    void aProductStandsForItsOwnPackItsTypesPaidPacksOrAllPaidPacks() {
        // Sums the paid packs of every type, so the global product can be checked to cover exactly
        // that total, which is six times the number of types.
        int all = 0;
        for (PuzzleType type : PuzzleType.values()) {
            List<PuzzlePack> paid = PuzzlePacks.instance.getPlayablePacks(type);
            assertEquals(6, paid.size());
            all += paid.size();
            // The type's all-packs id is the save key plus "_iap_pack_all", and it must map to the
            // same list in the same order.
            assertEquals(paid, RULES.getPacksForProduct(type.getSaveKey() + "_iap_pack_all"));
            for (PuzzlePack pack : paid) {
                // Each paid pack's own IAP id maps to a one-element list holding just that pack;
                // the id doubles as the failure message.
                assertEquals(List.of(pack), RULES.getPacksForProduct(pack.getIapId()), pack.getIapId());
            }
        }
        assertEquals(all, RULES.getPacksForProduct("iap_pack_all").size());
        // Tablet packs use a separate id form and still map to their single pack.
        assertEquals(List.of(pack(PuzzleType.TicTacToe, "Tablet 1")), RULES.getPacksForProduct("tictactoe_iap_tablet_pack_1"));
        assertEquals("data/puzzles/wrappingnetpuzzles_tabletpack1.txt",
                RULES.getPuzzleFilePath(pack(PuzzleType.WrappingNet, "Tablet 1")));
    }

    private void buy(String productId) {
        // The provider is cast to DesktopBilling, so any other provider would throw
        // ClassCastException here; the token is the product id plus "-token".
        game.run(() -> ((DesktopBilling) GameState.INSTANCE.getIapProvider()).recordPurchase(productId, productId + "-token"));
    }

    /**
     * Matches the exact display name among the type's visible packs and throws
     * IllegalArgumentException carrying the name when nothing matches.
     */
    private static PuzzlePack pack(PuzzleType type, String name) {
        for (PuzzlePack pack : PuzzlePacks.instance.getVisiblePacks(type)) {
            if (pack.getName().equals(name)) {
                return pack;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
