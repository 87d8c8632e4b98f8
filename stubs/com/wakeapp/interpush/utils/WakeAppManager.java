// Stand-in for the cross-promotion widget's manager (the ad network is not rebuilt here): the widget is a
// placeholder over the activity's content at its position and size; it fails to show when it has no room.
package com.wakeapp.interpush.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wakeapp.interpush.ad.iface.AD;
import com.wakeapp.interpush.ad.iface.AdListen;

public final class WakeAppManager {

    private static final String TAG = "WakeApp";

    private final Activity activity;
    private final String appId;

    private WakeAppManager(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public static WakeAppManager getManager(Activity activity, String appId) {
        Log.d(TAG, "getManager " + appId);
        return new WakeAppManager(activity, appId);
    }

    public static void destory() {
        Log.d(TAG, "destory");
    }

    public AD interPush(final AdListen listen) {
        Log.d(TAG, "interPush " + appId);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listen.onPrepare(true);
            }
        });
        return new AD() {
            private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            private TextView widget;

            @Override
            public void setPosAndWH(int x, int y, int width, int height) {
                Log.d(TAG, "setPosAndWH " + x + " " + y + " " + width + " " + height);
                params.leftMargin = x;
                params.topMargin = y;
                params.width = width;
                params.height = height;
            }

            @Override
            public void show() {
                Log.d(TAG, "show " + appId);
                if (params.width <= 0 || params.height <= 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listen.onFailure();
                        }
                    });
                    return;
                }
                widget = new TextView(activity);
                widget.setText("More games");
                widget.setTextColor(Color.BLACK);
                widget.setBackgroundColor(0xFFFFB300);
                widget.setGravity(Gravity.CENTER);
                activity.addContentView(widget, params);
                listen.onShow(appId);
            }

            @Override
            public void close() {
                Log.d(TAG, "close " + appId);
                if (widget != null) {
                    ((ViewGroup) widget.getParent()).removeView(widget);
                    widget = null;
                }
                listen.onClose();
            }
        };
    }
}
