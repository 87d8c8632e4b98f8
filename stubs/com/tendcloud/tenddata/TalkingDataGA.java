// Stand-in for TalkingData's game analytics (the service can't be had here): each call is recorded, with its
// values, in the log.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public final class TalkingDataGA {

    static final String TAG = "TalkingData";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onEvent(String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d(TAG, "onEvent " + eventId + " " + eventData);
    }
}
