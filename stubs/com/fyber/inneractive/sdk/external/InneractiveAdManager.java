// Stand-in for Fyber's InneractiveAdManager (the ad network is not rebuilt here).
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.util.Log;

public final class InneractiveAdManager {

    /**
     * Only logs the app id, whereas the library's call initializes the Fyber SDK with it.
     */
    public static void initialize(Context context, String appId) {
        Log.d("Fyber", "initialize " + appId);
    }
}
