// Stand-in for AdMob's AdLoader (the ad network is not rebuilt here): a load delivers a new native ad at once,
// posted on the main looper. Its ads carry no video, so the options are not kept, and it never fails to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private static int adsLoaded;

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private boolean loading;

    private AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdMob", "AdLoader.loadAd " + adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Native ad " + ++adsLoaded));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static final class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is dropped here, so no callback ever reaches it, unlike AdMob, which
         * reports load failures and clicks through it.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
