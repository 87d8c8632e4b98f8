// Stand-in for AdMob's UnifiedNativeAd (the ad network is not rebuilt here): plain text and placeholder images
// (one solid colour each), no video.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    private final String headline;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return "The text of " + headline;
    }

    public String getCallToAction() {
        return "Install";
    }

    /**
     * Every asset getter here returns a value, unlike AdMob, whose ads may leave body, advertiser,
     * icon or call to action null.
     */
    public String getAdvertiser() {
        return "Advertiser of " + headline;
    }

    public NativeAd.Image getIcon() {
        return image(0xFF2E7D32);
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(image(0xFFF9A825));
    }

    public void destroy() {
        Log.d("AdMob", "UnifiedNativeAd.destroy " + headline);
    }

    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
