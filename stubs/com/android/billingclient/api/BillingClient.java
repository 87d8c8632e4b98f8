// Stand-in for Google Play Billing's BillingClient, the API with int response codes (billing is not rebuilt
// here): an in-memory store. Connecting succeeds; sku details come back for each sku asked; a purchase flow
// answers unpaid unless a test has set userPays. A purchase stays in the history of its type, and an in-app
// one among the purchases until consumed. Each answer is posted on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    /** Set by tests only: the user pays in the flows that follow, and whether a subscription so bought renews. */
    public static boolean userPays, subscriptionsRenew = true;

    private static final String TAG = "Billing";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Map<String, List<Purchase>> histories = new HashMap<>();
    private final List<Purchase> unconsumed = new ArrayList<>();
    private int purchaseCount;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's builder uses it to bind to the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always answers OK and never calls onBillingServiceDisconnected, unlike the library, whose
     * connection to the Play Store can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Every sku asked gets details, whereas the library returns details only for products that
     * exist in the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        Log.d(TAG, "querySkuDetailsAsync " + params.type + " " + params.skus);
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /**
     * No purchase screen is shown: the answer is posted at once, USER_CANCELED with null purchases
     * unless userPays is set, where the library waits for the user.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "launchBillingFlow " + params.type + " " + params.sku + (userPays ? ": paid" : ": unpaid"));
        if (!userPays) {
            answer(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        Purchase purchase = new Purchase(params.sku, "token-" + ++purchaseCount, System.currentTimeMillis(),
                SkuType.SUBS.equals(params.type) && subscriptionsRenew);
        history(params.type).add(0, purchase);
        if (SkuType.INAPP.equals(params.type)) {
            unconsumed.add(purchase);
        }
        answer(BillingResponse.OK, Collections.singletonList(purchase));
        return BillingResponse.OK;
    }

    private void answer(final int responseCode, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(responseCode, purchases);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(SkuType.INAPP.equals(skuType) ? unconsumed : history(skuType)));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        Log.d(TAG, "consumeAsync " + purchaseToken);
        int consumed = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : unconsumed) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                unconsumed.remove(purchase);
                consumed = BillingResponse.OK;
                break;
            }
        }
        final int responseCode = consumed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    /** Newest first, as the store gives it. */
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> history = new ArrayList<>(history(skuType));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(BillingResponse.OK, history);
            }
        });
    }

    private List<Purchase> history(String skuType) {
        if (!histories.containsKey(skuType)) {
            histories.put(skuType, new ArrayList<Purchase>());
        }
        return histories.get(skuType);
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
