// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
