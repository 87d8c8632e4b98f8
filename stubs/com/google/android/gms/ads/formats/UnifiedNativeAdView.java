// Stand-in for AdMob's UnifiedNativeAdView (the ad network is not rebuilt here): the view that holds a native
// ad's own views, as layout ad_unified inflates it. It tracks no clicks, so the media, image and ad are not kept.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView, bodyView, callToActionView, iconView, advertiserView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setMediaView(MediaView view) {
    }

    public void setImageView(ImageView view) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        Log.d("AdMob", "UnifiedNativeAdView.setNativeAd " + nativeAd.getHeadline());
    }
}
