/*
 * Registers in-app entitlement offers with gdx-pay and, once the store is installed, lists each
 * available offer as a BuyableProduct with its localized name, description and price. Purchases
 * are handed to the render thread and open an after-buy screen. Restored transactions become
 * preference entries keyed by product identifier. Install, purchase and restore errors, and
 * cancellations, are ignored.
 */
package app.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import app.main.GameState;
import app.puzzle.util.BuyableProduct;
import app.screen.AfterBuyScreen;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseController {

    /**
     * Filled only by handleInstall; stays empty when no purchase manager is given or the install
     * has not completed.
     */
    private List<BuyableProduct> offers = (List) (new ArrayList());

    public static final List getOffers(PurchaseController controller) {
        return controller.offers;
    }

    public final void setupPurchases(PurchaseManager purchaseManager) {
        // Without a purchase manager no offers are configured and no observer is installed.
        if (purchaseManager == null) {
            return;
        }

        final PurchaseManagerConfig config = new PurchaseManagerConfig();

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("fensalin_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("inertia_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("samegame_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("tictactoe_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("sudoku_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("net_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("wrappingnet_iap_pack_all"));

        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("range_iap_pack_all"));

        // Nine entitlements in all: eight with a game prefix and one without.
        config.addOffer((new Offer())
                .setType(OfferType.ENTITLEMENT)
                .setIdentifier("iap_pack_all"));

        config.addStoreParam("AppleiOS", "ios_key");

        // The last argument is gdx-pay's autoFetchInformation flag, passed as false.
        purchaseManager.install(new PurchaseObserver() {
            @Override
            public void handleInstallError(Throwable e) {
            }

            @Override
            public void handleInstall() {
                // Cleared first so that a repeated install callback does not duplicate products.
                PurchaseController.getOffers(PurchaseController.this).clear();

                int offerCount = config.getOfferCount();

                for (int i = 0; i < offerCount; ++i) {
                    Information info = purchaseManager.getInformation(config.getOffer(i).getIdentifier());
                    // An offer is skipped if the store reports it unavailable or any of its three
                    // localized strings is null, so every listed product carries all four fields.
                    if (info != Information.UNAVAILABLE && info.getLocalName() != null && info.getLocalDescription() != null && info.getLocalPricing() != null) {
                        List thisList = PurchaseController.getOffers(PurchaseController.this);
                        String identifier = config.getOffer(i).getIdentifier();
                        String localName = info.getLocalName();
                        String localDescription = info.getLocalDescription();
                        String localPricing = info.getLocalPricing();
                        BuyableProduct product = new BuyableProduct(identifier, localName, localDescription, localPricing);
                        thisList.add(product);
                    }
                }

            }

            @Override
            public void handlePurchase(Transaction transaction) {
                String id = transaction.getIdentifier();
                // The identifier is captured and the screen change is posted to the libGDX render
                // thread, because store callbacks may arrive on another thread.
                Gdx.app.postRunnable(() ->  onPurchaseComplete(id));
            }

            @Override
            public void handleRestore(Transaction[] transactions) {
                for (Transaction t : transactions) {
                    // Each restored identifier is stored with the string "token", and preferences
                    // are flushed once after the loop.
                    GameState.INSTANCE.getPrefs().putString(t.getIdentifier(), "token");
                }
                GameState.INSTANCE.getPrefs().flush();
            }

            @Override
            public void handleRestoreError(Throwable e) {
            }

            private void onPurchaseComplete(String id) {
                // The after-buy screen gets the same "token" string that restores store.
                GameState.INSTANCE.setScreen(new AfterBuyScreen(id, "token"));
            }

            @Override
            public void handlePurchaseCanceled() {
            }

            @Override
            public void handlePurchaseError(Throwable e) {
            }
        }, config, false);

    }
}
