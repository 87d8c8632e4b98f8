// Stand-in for AdMob's MobileAds (the ad network is not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    /**
     * Only logs here; no SDK starts.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.d("AdMob", "MobileAds.initialize " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
