// Stand-in for Google Play Billing's BillingClientStateListener (billing is not rebuilt here).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
