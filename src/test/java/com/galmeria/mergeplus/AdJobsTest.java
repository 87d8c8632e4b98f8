/*
 * Exercises AppActivity's ad calls under Robolectric: the banner, the interstitial, the rewarded
 * video, the native ad and the Elect widget. Each test gets an activity from GameSdkManager.start,
 * which has already settled the first loads. It then calls the show and close methods as the game
 * would and calls settle before each check, so posted work and worker threads have finished.
 * Results are read from the views the activity adds and from answers(), the messages sent to Unity
 * in order. After a close, the next show is expected to load a fresh ad rather than reuse the old
 * one.
 */
package com.galmeria.mergeplus;

import static com.galmeria.mergeplus.GameSdkManager.answers;
import static com.galmeria.mergeplus.GameSdkManager.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = GameSdkManager.start();
    }

    @Test
    public void bannerLoadsHidesAndShowsAgain() throws Exception {
        // start() leaves the AdView as mainLayout's first child; once loaded, it holds one child,
        // the ad view.
        AdView banner = (AdView) activity.mainLayout.getChildAt(0);
        activity.showAdBanner();
        settle();
        assertEquals(1, banner.getChildCount());
        // closeAdBanner only hides the AdView, which stays in place; the later show must make it
        // visible again and still hold exactly one child, so a reload does not stack a second ad.
        activity.closeAdBanner();
        settle();
        assertFalse(banner.isShown());
        activity.showAdBanner();
        settle();
        assertTrue(banner.isShown());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialAnswersWhenClosedAndLoadsTheNext() throws Exception {
        assertTrue(activity.isInterstitialLoaded());
        // The interstitial that start() preloaded is shown at once: "FromType" comes first, then
        // the result naming the placement, and a new interstitial is loaded by the end of settle.
        activity.showAdInterstitial("level_end");
        settle();
        assertEquals(asList("FromType", "Interstitial level_end"), answers());
        assertTrue(activity.isInterstitialLoaded());
    }

    @Test
    public void rewardedVideoRewardsAndLoadsTheNext() throws Exception {
        assertTrue(activity.isRewardLoaded());
        // "Rewarded 1 coins" means the reward was earned for the placement passed in; the next
        // video is loaded by the end of settle.
        activity.showAdRewardedVideo("coins");
        settle();
        assertEquals(asList("FromType", "Rewarded 1 coins"), answers());
        assertTrue(activity.isRewardLoaded());
    }

    @Test
    public void adsAnswerAtOnceWhenNoneIsLoaded() {
        // With no settle between calls, nothing reloads. The first call of each pair takes the ad
        // start() preloaded and so far answers only "FromType". The second finds none loaded and
        // is answered at once, with no placement name on "Rewarded 0".
        activity.showAdInterstitial("level_end");
        activity.showAdInterstitial("level_start");
        activity.showAdRewardedVideo("coins");
        activity.showAdRewardedVideo("gems");
        assertEquals(asList("FromType", "FromType", "Interstitial level_start", "FromType", "FromType", "Rewarded 0"), answers());
    }

    @Test
    public void nativeAdShowsOnceWithItsMarginsAndAnewAfterClose() throws Exception {
        // The content view's first child is the Unity player; the native ad goes inside it, with
        // the four arguments as left, top, right and bottom margins.
        ViewGroup unityPlayer = (ViewGroup) content().getChildAt(0);
        activity.showNative(10, 20, 30, 40);
        settle();
        View shown = unityPlayer.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown.getLayoutParams();
        assertEquals(asList(10, 20, 30, 40), asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        CharSequence headline = ((TextView) shown.findViewById(R.id.ad_headline)).getText();
        assertTrue(headline.length() > 0);

        // A second show while the ad is on screen is ignored: the same view stays, alone.
        activity.showNative(0, 0, 0, 0);
        settle();
        assertEquals(1, unityPlayer.getChildCount());
        assertSame(shown, unityPlayer.getChildAt(0));

        activity.closeNative();
        settle();
        assertEquals(0, unityPlayer.getChildCount());
        activity.showNative(10, 20, 30, 40);
        settle();
        // After closeNative removes the view, the next show loads a new ad, told apart here by a
        // different headline.
        assertNotEquals(headline, ((TextView) unityPlayer.getChildAt(0).findViewById(R.id.ad_headline)).getText());
    }

    @Test
    public void widgetShowsOnceAtItsPlaceClosesAndShowsAgainAfterFailing() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Two shows before settling still add only one widget, taking the content view from two
        // children to three. The place comes from the first call, (20, 100), and the second call
        // is ignored; width and height both come out as the screen width minus 40.
        activity.showElect(20, 100, 0, 0);
        activity.showElect(30, 0, 0, 0);
        settle();
        assertEquals(3, content().getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content().getChildAt(2).getLayoutParams();
        assertEquals(asList(20, 100, width - 40, width - 40), asList(params.leftMargin, params.topMargin, params.width, params.height));

        activity.closeElect();
        settle();
        assertEquals(2, content().getChildCount());

        // The call at x equal to the screen width is the failing show in the test's name; after
        // it, a show at a normal place must still work and leave one widget, three children in
        // all.
        activity.showElect(width, 0, 0, 0);
        settle();
        activity.showElect(20, 100, 0, 0);
        settle();
        assertEquals(3, content().getChildCount());
    }

    /**
     * With no widget shown this frame holds two children, the first being the Unity player.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }
}
