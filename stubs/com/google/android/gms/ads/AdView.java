// Stand-in for AdMob's banner AdView (the ad network is not rebuilt here): a load fills at once with a
// placeholder of the banner's size, posted on the main looper; destroy empties it for good.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    /**
     * The size starts as BANNER here, and loadAd runs with no size or ad unit id set, unlike
     * AdMob, which throws IllegalStateException when either is missing before loadAd.
     */
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private boolean destroyed;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdMob", "AdView.loadAd " + adUnitId + (destroyed ? ": destroyed" : ""));
        if (destroyed) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(0xFF1565C0);
                ad.setGravity(Gravity.CENTER);
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        Log.d("AdMob", "AdView.destroy " + adUnitId);
        removeAllViews();
        destroyed = true;
    }

    public void pause() {
    }

    public void resume() {
    }
}
