// Stand-in for AdMob's RewardedVideoAd (the ad network is not rebuilt here): a load fills at once, posted on the
// main looper; a shown video opens, starts, completes, rewards and closes.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        Log.d("AdMob", "RewardedVideoAd.loadAd " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("AdMob", "RewardedVideoAd.show " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /**
     * pause, resume and destroy do nothing here, unlike AdMob, where they pause, resume and
     * release the ad.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
