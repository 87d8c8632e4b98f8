// Stand-in for Google Play Billing's Purchase (billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    private final String sku, purchaseToken;
    private final long purchaseTime;
    private final boolean autoRenewing;

    /**
     * Built from plain fields; the library's Purchase is parsed from the store's JSON and its
     * signature.
     */
    Purchase(String sku, String purchaseToken, long purchaseTime, boolean autoRenewing) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public static final class PurchasesResult {

        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
