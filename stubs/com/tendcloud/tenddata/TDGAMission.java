// Stand-in for TalkingData's mission events (the service can't be had here): recorded in the log.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAMission {

    public static void onBegin(String missionId) {
        Log.d(TalkingDataGA.TAG, "mission onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.d(TalkingDataGA.TAG, "mission onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.d(TalkingDataGA.TAG, "mission onFailed " + missionId + " " + cause);
    }
}
