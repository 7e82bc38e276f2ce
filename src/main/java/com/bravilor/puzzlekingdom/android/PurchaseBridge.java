/*
 * Connects the game's purchase callbacks to BillingManager. The constructor builds the full
 * product id list and starts the billing connection. select opens a purchase flow, and load turns
 * cached details into a BuyableProduct. The manager holds this object as its PreferenceWriter, so
 * each purchase it reports arrives in put and is forwarded to the game state.
 */
package com.bravilor.puzzlekingdom.android;

import com.badlogic.gdx.Gdx;
import com.bravilor.puzzlekingdom.android.billing.BillingManager;

import app.callback.PreferenceWriter;
import app.callback.PuzzleLoader;
import app.main.GameState;
import app.puzzle.PuzzleType;
import app.puzzle.util.BuyableProduct;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseBridge implements PreferenceWriter, PuzzleLoader {

    private final AndroidLauncher launcher;
    private final BillingManager billingManager;
    /**
     * Filled once in the constructor with seven ids per puzzle type plus one global id, so N types
     * give 7N+1 entries (for example, 22 for three types).
     */
    private final List<String> iapSkus = new ArrayList<String>();

    public PurchaseBridge(AndroidLauncher androidLauncher) {
        Intrinsics.checkNotNullParameter(androidLauncher, "androidLauncher");
        launcher = androidLauncher;

        PuzzleType[] values = PuzzleType.values();
        for (PuzzleType puzzle : values) {
            String key = puzzle.getSaveKey();
            iapSkus.add(key + "_iap_easy_pack_1");
            iapSkus.add(key + "_iap_easy_pack_2");
            iapSkus.add(key + "_iap_medium_pack_1");
            iapSkus.add(key + "_iap_medium_pack_2");
            iapSkus.add(key + "_iap_tablet_pack_1");
            iapSkus.add(key + "_iap_tablet_pack_2");
            iapSkus.add(key + "_iap_pack_all");
        }

        iapSkus.add("iap_pack_all");

        // The list must be complete before this call, because the manager seeds its state map from
        // it. The connection starts at once, so load and select may find no details yet.
        billingManager = new BillingManager(launcher, iapSkus, this);
        billingManager.startConnection();
    }

    /**
     * Runs on the render thread from put. The launcher's main game must exist by then, or
     * checkNotNull throws and the purchase is not forwarded.
     */
    private static final void consumePurchase(final PurchaseBridge this$0, final String $iapName, final String $purchaseToken) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($iapName, "$iapName");
        Intrinsics.checkNotNullParameter($purchaseToken, "$purchaseToken");

        GameState state = this$0.launcher.getMainGame();
        Intrinsics.checkNotNull(state);
        state.onPurchase($iapName, $purchaseToken);
    }

    @Override
    public void put(final String iapName, final String purchaseToken) {
        Intrinsics.checkNotNullParameter(iapName, "iapName");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");

        // Deferred with postRunnable so onPurchase runs on the libGDX render thread, whichever
        // thread called put.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                consumePurchase(PurchaseBridge.this, iapName, purchaseToken);
            }
        });
    }

    @Override
    public void remove(final String iapName) {
        Intrinsics.checkNotNullParameter(iapName, "iapName");
    }

    @Override
    public void select(final String iapName) {
        Intrinsics.checkNotNullParameter(iapName, "iapName");

        billingManager.launchPurchaseFlow(launcher, iapName);
    }

    @Override
    public BuyableProduct load(final String iapName) {
        Intrinsics.checkNotNullParameter(iapName, "iapName");

        // Null until the manager's details query has cached an entry for iapName, for example
        // while the connection is still starting.
        com.android.billingclient.api.l skuDetails = billingManager.getSkuDetails(iapName);

        if (skuDetails == null) {
            return null;
        } else {
            String sku = skuDetails.c();
            Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
            String title = skuDetails.d();
            Intrinsics.checkNotNullExpressionValue(title, "skuDetails.title");
            String description = skuDetails.a();
            Intrinsics.checkNotNullExpressionValue(description, "skuDetails.description");
            String price = skuDetails.b();
            Intrinsics.checkNotNullExpressionValue(price, "skuDetails.price");

            // Each field is null-checked first, so a null value throws instead of building a
            // partial product.
            return new BuyableProduct(sku, title, description, price);
        }
    }

    /**
     * Starts a fresh details-then-purchases query. The manager skips it while a purchase flow is
     * open.
     */
    public final void refreshPurchases() {
        billingManager.resumeQueries();
    }
}
