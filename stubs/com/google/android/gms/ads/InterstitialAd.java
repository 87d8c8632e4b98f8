// Stand-in for AdMob's InterstitialAd (the ad network is not rebuilt here): a load fills at once, posted on the
// main looper; a shown ad opens and closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * loadAd runs here with no ad unit id set, unlike AdMob, which throws IllegalStateException
     * when the id was not set first.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdMob", "InterstitialAd.loadAd " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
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
        Log.d("AdMob", "InterstitialAd.show " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
