// Stand-in for AdMob's MediationTestSuite (the ad network is not rebuilt here).
package com.google.android.ads.mediationtestsuite;

import android.util.Log;

public final class MediationTestSuite {

    public static void addTestDevice(String deviceId) {
        Log.d("AdMob", "MediationTestSuite.addTestDevice " + deviceId);
    }
}
