package com.galmeria.mergeplus;

import static com.galmeria.mergeplus.GameSdkManager.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.appsflyer.AppsFlyerProperties;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsResumedWithEveryPartSetUp() throws Exception {
        AppActivity activity = GameSdkManager.start();

        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        AdView banner = (AdView) activity.mainLayout.getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertTrue(activity.isInterstitialLoaded());
        assertTrue(activity.isRewardLoaded());
        // Unit and app ids come from string resources, so the expected log lines are read from the
        // same resources.
        assertTrue(logged("AdMob").contains("AdLoader.loadAd " + activity.getString(R.string.admob_native_unit_id)));
        assertTrue(logged("TalkingData").contains("account 5d2c0f7a9b1e4c38 ANONYMOUS level 0"));
        assertTrue(logged("WakeApp").contains("interPush " + activity.getString(R.string.elect_app_id)));
        assertEquals(activity.getString(R.string.AF_DEV_KEY), AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
    }
}
