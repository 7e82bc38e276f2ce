// Desktop stand-in for billing (PuzzleLoader): no store exists, so no product is offered and a
// purchase request buys nothing. Only offer and recordPurchase, which a test calls, offer a product
// and record a purchase, the way the platform's store does.
package app.desktop;

import com.badlogic.gdx.Gdx;

import app.callback.PuzzleLoader;
import app.main.GameState;
import app.puzzle.util.BuyableProduct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DesktopBilling implements PuzzleLoader {

    /** The products offered, by id: none unless a test offers one. */
    public final Map<String, BuyableProduct> offers = new LinkedHashMap<>();

    /** The product ids a purchase was asked for, in order. */
    public final List<String> purchaseRequests = new ArrayList<>();

    @Override
    public void purchase(String id) {
        purchaseRequests.add(id);
        Gdx.app.log("Billing", "no store on desktop, " + id + " not bought");
    }

    @Override
    public BuyableProduct load(String id) {
        return offers.get(id);
    }

    /** For tests only: offers a product as the platform's store does. */
    public void offer(BuyableProduct product) {
        offers.put(product.getId(), product);
    }

    /** For tests only: reports a purchase as the platform's billing does. */
    public void recordPurchase(String id, String purchaseToken) {
        GameState.INSTANCE.onPurchase(id, purchaseToken);
    }
}
