// Stand-in for IronSource's SDK (the ad network is not rebuilt here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public final class IronSource {

    /**
     * Both only log here; no SDK state changes.
     */
    public static void onPause(Activity activity) {
        Log.d("IronSource", "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.d("IronSource", "onResume " + activity.getLocalClassName());
    }
}
