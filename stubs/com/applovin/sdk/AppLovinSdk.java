// Stand-in for AppLovin's SDK (the ad network is not rebuilt here).
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {

    /**
     * Only logs the package name, whereas the library's call starts the AppLovin SDK.
     */
    public static void initializeSdk(Context context) {
        Log.d("AppLovin", "initializeSdk " + context.getPackageName());
    }
}
