/*
 * Keeps the app's record of its in-app products in step with the billing client. Connection
 * attempts use a growing retry delay. After each successful connection, details for every listed
 * id are fetched into skuDetails, then the owned purchases are queried. Each purchase found by
 * that query or reported after a purchase flow updates skuStates. Purchases with state code 1
 * whose f() flag is false are acknowledged, and state-1 ids are passed to the PreferenceWriter's
 * put. Listed ids missing from the queried purchases are reset and passed to remove.
 * purchaseInProgress keeps resumeQueries idle while a flow is open.
 */
package com.bravilor.puzzlekingdom.android.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.a;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.bravilor.puzzlekingdom.android.AndroidLauncher;

import app.callback.PreferenceWriter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingManager implements e_2 {

    /**
     * Static handler on the main looper, used only to post delayed reconnect attempts. It is
     * shared by all instances.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final c_2 billingClient;
    /**
     * Wait before the next reconnect. It starts at 1000 ms, doubles after each scheduled attempt
     * up to 900000 ms, and resets to 1000 after a connection reports code 0.
     */
    private long retryDelayMs;
    private final List<String> skus;
    private final PreferenceWriter consumer;
    /**
     * Seeded with every listed id as unpurchased, so an id missing here is what both purchase
     * loops report as unknown.
     */
    private final HashMap<String, SkuState> skuStates;
    /**
     * Filled only by details responses with code 0. Lookups return null until one arrives.
     */
    private final HashMap<String, l> skuDetails;
    /**
     * Set when a purchase flow launches with code 0. It is cleared by the next purchases-updated
     * callback, whatever its result.
     */
    private boolean purchaseInProgress;

    public BillingManager(AndroidLauncher launcher, List<String> iapSKUs, PreferenceWriter iapConsumer) {
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(iapSKUs, "iapSKUs");
        Intrinsics.checkNotNullParameter(iapConsumer, "iapConsumer");

        skus = iapSKUs;
        consumer = iapConsumer;

        c_2.a builder = c_2.d(launcher);
        BillingManager billingManager = this;
        // Purchases finished through launchPurchaseFlow are delivered to this listener, which is
        // registered before the client is built.
        builder.c((billingResult, list) -> onPurchasesUpdated(billingManager, billingResult, list));
        builder.b();

        c_2 client = builder.a();
        Intrinsics.checkNotNullExpressionValue(client, "newBuilder(launcher)\n   \u2026es()\n            .build()");
        billingClient = client;

        skuStates = new HashMap<String, SkuState>();
        skuDetails = new HashMap<String, l>();
        retryDelayMs = 1000L;

        // Every listed id starts unpurchased. Duplicate ids collapse into one map entry.
        Iterator it = skus.iterator();
        while (it.hasNext()) {
            String sku = (String) it.next();
            skuStates.put(sku, SkuState.SKU_STATE_UNPURCHASED);
        }
    }

    /**
     * Acknowledges using purchase.c(), the same value applyPurchaseState passes to put as the
     * purchase token. The outcome is handled in onAcknowledgeResult.
     */
    private final void acknowledgePurchase(final i purchase) {
        c_2 client = billingClient;
        a.a_2 builder = a.b();
        builder.b(purchase.c());

        BillingManager billingManager = this;
        client.a(builder.a(), billingResult -> onAcknowledgeResult(purchase, billingManager, billingResult));
    }

    private static final void onAcknowledgeResult(i purchase, BillingManager billingManager, g_2 billingResult) {
        Intrinsics.checkNotNullParameter(purchase, "$purchase");
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // On code 0, every id of the purchase is marked acknowledged. Otherwise the state set by
        // applyPurchaseState stays and only the code is logged.
        if (billingResult.b() == 0) {
            Iterator it = purchase.e().iterator();
            while (it.hasNext()) {
                String sku = (String) it.next();
                Map map = billingManager.skuStates;
                Intrinsics.checkNotNullExpressionValue(sku, "sku");
                map.put(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
            }
        } else {
            PrintStream err = System.err;
            err.println(Intrinsics.stringPlus("Failed to acknowledge purchase ", Integer.valueOf(billingResult.b())));
        }
    }

    private static final void onPurchasesUpdated(BillingManager billingManager, g_2 billingResult, List purchases) {
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // A null list on success is treated as empty, so processPurchases still runs and logs 0
        // IAPs.
        if (billingResult.b() == 0) {
            List purchaseList;
            if (purchases == null) {
                purchaseList = new ArrayList();
            } else {
                purchaseList = purchases;
            }
            billingManager.processPurchases(purchaseList);
        } else {
            PrintStream err = System.err;
            err.println(Intrinsics.stringPlus("Problem processing purchase update: ", billingResult.a()));
        }
        // Cleared on both branches, so a cancelled or failed flow also lets resumeQueries run
        // again.
        billingManager.purchaseInProgress = false;
    }

    private final void processPurchases(List purchasesList) {
        String message = "IAP fetched " + purchasesList.size() + " IAPs";
        PrintStream out = System.out;
        out.println(message);

        Set purchasesSet = new HashSet();
        for (Iterator iterator = purchasesList.iterator(); iterator.hasNext(); ) {
            i purchase = (i) iterator.next();
            // This inner loop only reports ids missing from skuStates. applyPurchaseState repeats
            // the lookup and makes the state changes.
            Iterator skuIterator = purchase.e().iterator();
            while (skuIterator.hasNext()) {
                String purchaseSku = (String) skuIterator.next();

                SkuState skuState = (SkuState) skuStates.get(purchaseSku);
                if (skuState == null) {
                    PrintStream err = System.err;
                    err.println("Unknown SKU " + purchaseSku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                } else {
                    purchasesSet.add(purchaseSku);
                }
            }
            // Acknowledgement starts only for state code 1 with f() false. applyPurchaseState
            // still runs for every purchase, so put is called before the asynchronous
            // acknowledgement completes.
            if (purchase.b() == 1 && !purchase.f()) {
                acknowledgePurchase(purchase);
            }
            applyPurchaseState(purchase);
        }
    }

    private final void querySkuDetails() {
        c_2 billingClient = this.billingClient;
        m.a builder = m.c();
        builder.c("inapp");
        // Details for the whole list are requested in one call of type "inapp". The answer goes to
        // onSkuDetailsResponse.
        builder.b(skus);

        BillingManager billingManager = this;
        billingClient.f(builder.a(), (billingResult, list) -> onSkuDetailsResponse(billingManager, billingResult, list));
    }

    private static final void onSkuDetailsResponse(BillingManager billingManager, g_2 billingResult, List skuDetailsList) {
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        String errorMessage;
        PrintStream err;
        int responseCode = billingResult.b();

        // Code 0 caches entries. Codes 1, -1 and 2 to 6 log the same message, and every other code
        // logs a different text. In every case, including an empty list, the purchases query still
        // runs afterwards.
        switch (responseCode) {
            case 0: {
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    System.err.println("Found null or empty SkuDetails. Check to see if the SKUs are correctly published in the Google Play Console");
                } else {
                    Iterator skuDetailsIterator = skuDetailsList.iterator();
                    while (skuDetailsIterator.hasNext()) {
                        l skuDetails = (l) skuDetailsIterator.next();
                        Map map = billingManager.skuDetails;
                        String sku = skuDetails.c();
                        Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
                        Intrinsics.checkNotNullExpressionValue(skuDetails, "skuDetails");
                        // Keyed by each entry's own id, so a later fetch overwrites older entries,
                        // and ids missing from a response keep their previously cached details.
                        map.put(sku, skuDetails);
                    }
                }
                break;
            }
            case 1: {
                err = System.err;
                StringBuilder builder = new StringBuilder();
                errorMessage = builder.append("onSkuDetailsResponse: ").append(responseCode).append(' ').append(billingResult.a()).toString();
                err.println(errorMessage);
                break;
            }
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                err = System.err;
                StringBuilder builder = new StringBuilder();
                errorMessage = builder.append("onSkuDetailsResponse: ").append(responseCode).append(' ').append(billingResult.a()).toString();
                err.println(errorMessage);
                break;
            }
            default: {
                err = System.err;
                errorMessage = "Completely unexpected onSkuDetailsResponse: " + responseCode + " " + billingResult.a();
                err.println(errorMessage);
                break;
            }
        }
        billingManager.queryPurchases();
    }

    private final void queryPurchases() {
        BillingManager billingManager = this;
        billingClient.e("inapp", (billingResult, purchasesList) -> onPurchasesQueried(billingManager, billingResult, purchasesList));
    }

    /**
     * A null purchases list throws at the parameter check. On failure nothing is processed, but
     * the reset pass below still runs over whatever list arrived.
     */
    private static final void onPurchasesQueried(BillingManager billingManager, g_2 billingResult, List purchases) {
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchases, "purchases");

        if (billingResult.b() == 0) {
            billingManager.processPurchases(purchases);
        } else {
            PrintStream err = System.err;
            err.println(Intrinsics.stringPlus("Problem getting purchases: ", billingResult.a()));
        }

        // Collects every id owned by a returned purchase, for any state code. Only listed ids
        // outside this set are reset.
        HashSet skuSet = new HashSet();

        for (Iterator iterator = purchases.iterator(); iterator.hasNext(); ) {
            i purchase = (i) iterator.next();
            skuSet.addAll(purchase.e());
        }

        Iterator skuIterator = billingManager.skus.iterator();
        while (skuIterator.hasNext()) {
            String sku = (String) skuIterator.next();

            // For example, if the only purchase holds "x_iap_pack_all", every other listed id is
            // set unpurchased and passed to remove. This repeats on every query.
            if (!skuSet.contains(sku)) {
                String message = "Setting " + sku + " as unpurchased";
                PrintStream out = System.out;
                out.println(message);
                billingManager.skuStates.put(sku, SkuState.SKU_STATE_UNPURCHASED);
                billingManager.consumer.remove(sku);
            }
        }
    }

    private static final void retryConnection(BillingManager billingManager) {
        Intrinsics.checkNotNullParameter(billingManager, "this$0");
        // Reuses this object as the listener, so a retry that reports code 0 goes through a()
        // again and resets the delay.
        billingManager.billingClient.g(billingManager);
    }

    private final void scheduleReconnect() {
        BillingManager billingManager = this;
        // The current delay is used for this attempt and only then doubled: 1000, 2000, ... 512000
        // ms. The next doubling, 1024000, is cut to 900000, which stays for later attempts.
        mainHandler.postDelayed(() -> retryConnection(billingManager), retryDelayMs);
        // Exponential backoff, capped at 15 minutes
        retryDelayMs = RangesKt.coerceAtMost(retryDelayMs * 2, 900000L);
    }

    /**
     * For each known id: state code 0 sets unpurchased, 1 calls put and then sets purchased (or
     * purchased and acknowledged when f() is true), and 2 sets pending. Any other code is logged
     * and leaves the state unchanged.
     */
    private final void applyPurchaseState(i purchase) {
        Iterator iterator = purchase.e().iterator();

        while (iterator.hasNext()) {
            String purchaseSku = (String) iterator.next();

            SkuState skuState = (SkuState) skuStates.get(purchaseSku);

            if (skuState == null) {
                PrintStream err = System.err;
                err.println("Unknown SKU " + purchaseSku + ". Make sure SKU matches SKUs in the Play developer console.");

            } else {
                switch (purchase.b()) {
                    case 0: {
                        Map map = skuStates;
                        Intrinsics.checkNotNullExpressionValue(purchaseSku, "purchaseSku");
                        map.put(purchaseSku, SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    }
                    case 1: {
                        PreferenceWriter preferenceWriter = consumer;
                        Intrinsics.checkNotNullExpressionValue(purchaseSku, "purchaseSku");
                        String purchaseToken = purchase.c();
                        Intrinsics.checkNotNullExpressionValue(purchaseToken, "purchase.purchaseToken");
                        // Called again for each owned purchase on every query, so the same id and
                        // token reach put each time purchases are queried.
                        preferenceWriter.put(purchaseSku, purchaseToken);

                        skuStates.put(purchaseSku, purchase.f() ? SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED : SkuState.SKU_STATE_PURCHASED);
                        break;
                    }
                    case 2: {
                        Map map = skuStates;
                        Intrinsics.checkNotNullExpressionValue(purchaseSku, "purchaseSku");
                        map.put(purchaseSku, SkuState.SKU_STATE_PENDING);
                        break;
                    }
                    default: {
                        PrintStream err = System.err;
                        err.println(Intrinsics.stringPlus("Purchase in unknown state: ", Integer.valueOf(purchase.b())));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void a(g_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.b();

        switch (responseCode) {
            case 0: {
                // A successful connection restores the short retry delay and starts the details
                // query, which then leads to the purchases query.
                retryDelayMs = 1000L;
                querySkuDetails();
                break;
            }
            default: {
                scheduleReconnect();
                break;
            }
        }
    }

    @Override
    public void b() {
        // Any call to b() schedules one reconnect with the current delay and doubles it.
        scheduleReconnect();
    }

    public final void startConnection() {
        // The connection result comes back through a() or b() on this object.
        billingClient.g(this);
    }

    public final l getSkuDetails(String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        return skuDetails.get(sku);
    }

    public final void launchPurchaseFlow(final Activity activity, final String iapName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(iapName, "iapName");

        // Only ids with cached details can be bought. Otherwise an error is printed and no flow
        // starts.
        l skuDetails = (l) this.skuDetails.get(iapName);
        if (skuDetails == null) {
            PrintStream err = System.err;
            err.println(Intrinsics.stringPlus("SkuDetails not found for: ", iapName));
            return;
        }

        f_2.a builder = f_2.a();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");

        builder.b(skuDetails);
        g_2 responseCode = billingClient.c(activity, builder.a());
        Intrinsics.checkNotNullExpressionValue(responseCode, "billingClient.launchBill\u2026lowParamsBuilder.build())");

        // Only a launch code of 0 marks the flow open. Any other code leaves purchaseInProgress
        // unchanged and is only logged.
        if (responseCode.b() == 0) {
            purchaseInProgress = true;
        } else {
            PrintStream err = System.err;
            err.println(Intrinsics.stringPlus("Billing failed: + ", responseCode.a()));
        }
    }

    public final void resumeQueries() {
        // Runs the details-then-purchases chain only when billingClient.b() is true and no
        // purchase flow is open. Otherwise the call does nothing.
        if (billingClient.b() && !purchaseInProgress) {
            querySkuDetails();
        }
    }
}
