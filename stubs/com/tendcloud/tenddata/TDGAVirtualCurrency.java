// Stand-in for TalkingData's virtual currency events (the service can't be had here): recorded in the log.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
                + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.d(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.d(TalkingDataGA.TAG, "onReward " + virtualCurrencyAmount + " " + reason);
    }
}
