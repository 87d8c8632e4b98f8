// Stand-in for Google Play Billing's SkuDetails (billing is not rebuilt here): the in-memory store keeps no price
// list, so an sku's price is unknown ("") and its description is the sku itself.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public String getDescription() {
        return sku;
    }
}
