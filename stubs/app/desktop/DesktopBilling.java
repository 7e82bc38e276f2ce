// Desktop stand-in for billing (PuzzleLoader): no store exists, so no product is offered and a
// purchase request buys nothing. Only recordPurchase, which a test calls, records a purchase, the
// way the platform reports one.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.callback.PuzzleLoader;
import app.main.GameState;
import app.puzzle.util.BuyableProduct;

public final class DesktopBilling implements PuzzleLoader {

    @Override
    public void purchase(String id) {
        Gdx.app.log("Billing", "no store on desktop, " + id + " not bought");
    }

    @Override
    public BuyableProduct load(String id) {
        return null;
    }

    /** For tests only: reports a purchase as the platform's billing does. */
    public void recordPurchase(String id, String purchaseToken) {
        GameState.INSTANCE.onPurchase(id, purchaseToken);
    }
}
