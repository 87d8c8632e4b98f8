// Stand-in for TalkingData's item events (the service can't be had here): recorded in the log.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAItem {

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d(TalkingDataGA.TAG, "item onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d(TalkingDataGA.TAG, "item onUse " + item + " " + itemNumber);
    }
}
