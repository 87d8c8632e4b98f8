// Stand-in for Google Play Billing's ConsumeResponseListener (billing is not rebuilt here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
