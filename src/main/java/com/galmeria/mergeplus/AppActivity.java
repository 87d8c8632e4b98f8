/*
 * Hosts the Unity game and connects it to ad, billing, analytics, cross-promotion and sharing
 * SDKs. Unity calls the public methods to show or close ads, buy or restore products, log
 * analytics events and share. Results come back asynchronously as space-joined strings sent
 * through unityCallBack. onCreate must run first: it stores the static instance and builds every
 * client the public methods later use. Listeners update ad state flags (interstitialLoad,
 * rewardedLoad, nativeShow, isShow), and the public methods read them, with view work moved to the
 * UI thread through runOnUiThread.
 */
package com.galmeria.mergeplus;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wakeapp.interpush.ad.iface.AD;
import com.wakeapp.interpush.ad.iface.AdListen;
import com.wakeapp.interpush.utils.WakeAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends UnityPlayerActivity, whose mUnityPlayer view receives the native ad; the banner lives in
 * a separate RelativeLayout added over it. Most public methods post their view and billing work
 * through runOnUiThread, so it runs on the main thread whatever thread the call came from.
 */
public class AppActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate before any init method runs. Listeners and runnables reach the ad objects
     * through this static reference, so it is only valid after onCreate.
     */
    public static AppActivity mainActivity; //主activity

    public static Context mainContext; //上下文

    /**
     * Name passed to showAdInterstitial and echoed back in the "Interstitial <name>" callback when
     * the ad closes or cannot be shown.
     */
    private String InterstitialName; //插屏标记

    /**
     * Name passed to showAdRewardedVideo. It is sent in "Rewarded 1 <name>" when a reward arrives
     * and reset to an empty string when the video closes.
     */
    private String RewardName; //视屏标记

    public RelativeLayout mainLayout; //主布局

    private AdView adView; //横幅

    /**
     * Kept as a field so the load listener can call loadAd on it again and showNative can ask
     * whether it is still loading.
     */
    private AdLoader adLoader;

    private InterstitialAd mInterstitialAd; //插屏

    private UnifiedNativeAd nativeAd; //原生广告对象

    private UnifiedNativeAdView nativeAdView; //原生广告布局对象

    /**
     * Requested visibility of the native ad, set by showNative and cleared by closeNative. A load
     * that finishes while it is false stores the ad without showing it.
     */
    private boolean nativeShow; //原生广告是否正在显示

    /**
     * Margins in pixels, applied to the native ad view's layout params each time the view is
     * added.
     */
    private int nativeLeft, nativeTop, nativeRight, nativeBottom;//原生广告参数

    private boolean adLoaded; //原生广告是否加载完毕

    /**
     * Shared by every native view that is added. Its gravity is bottom, and its margins are
     * overwritten on each setNativeShow.
     */
    FrameLayout.LayoutParams layoutParams; //原生广告布局

    private boolean isVideoMute = true; //原生广告视频是否静音

    private FirebaseAnalytics mFirebaseAnalytics; //Firebase 统计

    private TDGAAccount account; //talking data 统计

    /**
     * Built in restrictBuy just before the billing flow starts and reused by onPurchasesUpdated,
     * so a purchase result is recorded under the most recent order id.
     */
    private String orderid; //talking data 订单ID

    private AppEventsLogger logger; //facebook 统计

    private AD ad; //smart

    /**
     * Display size in pixels, taken once in onCreate. showElect uses the width to size its square
     * widget.
     */
    private int sWidth, sHeight; //屏幕高和宽

    private BillingClient mBillingClient;

    /**
     * Localized price string of the requested SKU, taken from the last sku-details query.
     */
    private String sub_monthly_price;

    private RewardedVideoAd mRewardedVideoAd; //视屏对象

    /**
     * Set by the ad listeners when a load succeeds and cleared when the ad closes. Unity polls
     * them through isRewardLoaded and isInterstitialLoaded.
     */
    private boolean rewardedLoad, interstitialLoad; //广告是否读取完毕

    /**
     * True while the cross-promotion widget is shown; it guards showElect and closeElect against
     * repeated calls.
     */
    private boolean isShow = false; //interper是否显示了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the init calls because initGPB builds the billing client with mainActivity
        // as its context.
        mainActivity = this;
        mainContext = getApplicationContext();

        // Screen metrics are read only here, so sWidth and sHeight keep their start-up values.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        sWidth = outMetrics.widthPixels;
        sHeight = outMetrics.heightPixels;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // initAdmob must run before onPause, onResume and onDestroy touch mRewardedVideoAd, which
        // only it creates.
        initGPB();
        initTalkingData();
        initFirebase();
        initAdmob();
        initFB();
        initAppsFlyer();
        initElect();
    }

    @Override
    protected void onDestroy() {
        // The banner is released first; the rewarded ad and the cross-promotion manager are torn
        // down before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        mRewardedVideoAd.destroy(this);
        WakeAppManager.destory();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ad SDKs are paused before the Unity player pauses and analytics SDKs after it; onResume
        // mirrors this.
        if (adView != null) {
            adView.pause();
        }
        mRewardedVideoAd.pause(this);
        super.onPause();
        TalkingDataGA.onPause(this);
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        TalkingDataGA.onResume(this);
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }

    private void unityCallBack(String values) {
        // Every result reaches Unity as one string sent to method SDKCallBack on the
        // GameSdkManager object, with its parts joined by GetValueBaseInput.
        UnityPlayer.UnitySendMessage("GameSdkManager", "SDKCallBack", values);
    }

    /**
     * Joins the arguments with single spaces and no trailing space. For example ("Rewarded", "1",
     * "coin") gives "Rewarded 1 coin", one argument comes back unchanged, and none gives an empty
     * string. A part containing spaces is not escaped, and a null part becomes the text "null"
     * through string concatenation.
     */
    private String GetValueBaseInput(String... vals) {

        String result = "";
        for (int i = 0; i < vals.length; i++) {

            result += vals[i];
            if (i != vals.length - 1) {
                result += " ";
            }
        }

        return result;
    }

    private void initElect() {
        // Creates the cross-promotion ad with the elect_app_id resource. Of the listener
        // callbacks, only onFailure acts: it clears isShow so showElect can try again.
        ad = WakeAppManager.getManager(mainActivity, getResources().getString(R.string.elect_app_id)).interPush(new AdListen() {
            @Override
            public void onPrepare(boolean isSuccess) {
            }

            @Override
            public void onShow(String name) {
            }

            @Override
            public void onClick(String name) {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFailure() {
                isShow = false;
            }
        });
    }

    //初始化facebook
    private void initFB() {
        // The application id comes from the fb_login_protocol_scheme string resource. The logger
        // is built on the application context and records a sentFriendRequest event on every
        // activity creation.
        FacebookSdk.setApplicationId(getResources().getString(R.string.fb_login_protocol_scheme));
        FacebookSdk.getApplicationContext();
        logger = AppEventsLogger.newLogger(mainContext);
        logger.logEvent("sentFriendRequest");
    }

    //初始化广告
    private void initAdmob() {

        // Mediation network SDKs are started before MobileAds.initialize.
        AppLovinSdk.initializeSdk(mainContext);

        InneractiveAdManager.initialize(this, "YOUR_INNERACTIVE_APP_ID");

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        MediationTestSuite.addTestDevice("F4A3DEE8FE8F02F7BABCC47DE77E4102");
        // mainLayout is added on top of the Unity content view, fills the screen and holds only
        // the banner.
        mainLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams relPam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        addContentView(mainLayout, relPam);

        // The banner spans the width, wraps its height and sits at the bottom of mainLayout with a
        // 5-pixel margin on every side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin_pad = 5;
        params.setMargins(margin_pad, margin_pad, margin_pad, margin_pad);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_unit_id));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The second colour call wins, so the banner background ends up transparent.
        adView.setBackgroundColor(Color.BLACK);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // The banner is added here but not loaded; the first request happens in showAdBanner.
        mainLayout.addView(adView, params);
        mainActivity.adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                Log.d("BannerLoad", "onAdOpened ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("BannerLoad", "onAdLeftApplication ");
            }

            @Override
            public void onAdClosed() {
                Log.d("BannerLoad", "onAdClosed ");
                // After the user comes back from a banner, a fresh banner is requested. A failed
                // banner load is not retried in this listener.
                mainActivity.adView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // The interstitial is created once and reused: every close or load failure requests the
        // next ad on the same object.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_unit_id));
        try {
            // onCreate already runs on the UI thread, so runOnUiThread executes this body
            // immediately. The try only wraps the listener setup and the first load.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Cleared before reloading, so isInterstitialLoaded reports false
                            // until the next onAdLoaded. Unity then gets "Interstitial <name>"
                            // with the name given to showAdInterstitial.
                            interstitialLoad = false;
                            mainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            unityCallBack(GetValueBaseInput("Interstitial", mainActivity.InterstitialName));
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // A failed load is requested again immediately, each time it fails.
                            mainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            interstitialLoad = true;
                        }
                    });
                    mainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception ignored) {
        }

        // The rewarded ad is the SDK's shared instance for this context. Load, show and reload all
        // go through it with the admob_rewarded_unit_id resource.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mainActivity.mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedLoad = true;
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // On close, the flag and RewardName are reset and the next video is requested at
                // once, so a later showAdRewardedVideo can find one loaded.
                rewardedLoad = false;
                mainActivity.RewardName = "";
                mainActivity.mRewardedVideoAd.loadAd(getResources().getString(R.string.admob_rewarded_unit_id),
                        new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Reports "Rewarded 1 <name>"; the RewardItem's type and amount are not forwarded
                // to Unity.
                unityCallBack(GetValueBaseInput("Rewarded", "1", mainActivity.RewardName));
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Load failures are retried immediately, the same way as for the interstitial.
                mainActivity.mRewardedVideoAd.loadAd(getResources().getString(R.string.admob_rewarded_unit_id),
                        new AdRequest.Builder().build());
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        // First rewarded request; isRewardLoaded stays false until onRewardedVideoAdLoaded fires.
        mainActivity.mRewardedVideoAd.loadAd(getResources().getString(R.string.admob_rewarded_unit_id), new AdRequest.Builder().build());

        // Bottom gravity places the native view at the bottom of mUnityPlayer, shifted by the
        // margins given to showNative.
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        // The first native ad is fetched at start-up so showNative usually has one ready.
        requestNativeAd();
    }

    private void requestNativeAd() {
        // Each request starts by marking no ad as loaded. Videos start muted because isVideoMute
        // defaults to true.
        adLoaded = false;
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isVideoMute)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_unit_id))
                .forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // A null ad triggers another request on the same loader. Otherwise
                                // the ad is kept and shown only if showNative already asked for
                                // it, which covers the case where showNative returned early
                                // because the loader was busy.
                                if (unifiedNativeAd == null) {
                                    adLoader.loadAd(new AdRequest.Builder().build());
                                } else {
                                    nativeAd = unifiedNativeAd;
                                    adLoaded = true;
                                    if (!nativeShow) {
                                        return;
                                    }
                                    setNativeShow();
                                }
                            }
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Native load failures are only logged; no new request is made
                                // until closeNative calls requestNativeAd.
                                Log.d("onAdFailedToLoad", String.valueOf(errorCode));
                            }
                        })
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Both the media view and the image view start hidden and exactly one is shown: the
        // MediaView when the ad has video, otherwise the image view with the ad's first image.
        VideoController vc = nativeAd.getVideoController();

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        mediaView.setVisibility(View.GONE);

        mainImageView.setVisibility(View.GONE);

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            adView.setMediaView(mediaView);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            adView.setImageView(mainImageView);
            mainImageView.setVisibility(View.VISIBLE);
            // With an empty image list, the image view is shown but left without a drawable.
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Asset views are registered and filled in first; setNativeAd is called last, after every
        // asset is set.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon removes the icon view from the layout (GONE). A missing advertiser only
        // hides its text (INVISIBLE) and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    //初始化firebase
    private void initFirebase() {
        // The instance is stored, but no events are logged through it in this class.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    //初始化talking data
    private void initTalkingData() {
        // TalkingData is initialised before the account is set. The account id is the TalkingData
        // device id, marked anonymous, and later receives levels from setTdLevel.
        TalkingDataGA.init(this, getResources().getString(R.string.talking_app_id), getResources().getString(R.string.talking_channel_id));
        account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
    }

    private void initGPB() {
        // Results of launchBillingFlow arrive in this listener, not in restrictBuy.
        mBillingClient = BillingClient.newBuilder(mainActivity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                            // Each successful purchase closes the TalkingData charge opened in
                            // restrictBuy under orderid. It is then consumed, which lets an in-app
                            // product be bought again, and reported to Unity as "BuyGoods <sku>
                            // <purchaseTime>".
                            for (Purchase purchase : purchases) {
                                TDGAVirtualCurrency.onChargeSuccess(orderid);
                                Log.d("purchase", String.valueOf(purchase.getSku()));
                                ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                                    }
                                };
                                mBillingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
                                unityCallBack(GetValueBaseInput("BuyGoods", purchase.getSku(), String.valueOf(purchase.getPurchaseTime())));
                            }
                        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
                            unityCallBack(GetValueBaseInput("BuyGoods"));
                        } else {
                            unityCallBack(GetValueBaseInput("BuyGoods"));
                        }
                    }
                }).build();
        // Setup and disconnect results are ignored; billing calls made before setup finishes are
        // not queued or retried here.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void initAppsFlyer() {
        // Conversion and attribution data are only written to the log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                    Log.d("AppsFlyer_4.8.20", "attribute: " + attrName + " = " + map.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Log.d("AppsFlyer_4.8.20", "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.20", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The listener is registered and also passed to init. Tracking starts with the AF_DEV_KEY
        // resource, and uninstall tracking uses the Sender_ID resource.
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);

        String senderId = getResources().getString(R.string.Sender_ID);
        AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
        AppsFlyerLib.getInstance().startTracking(getApplication(), getResources().getString(R.string.AF_DEV_KEY));
        AppsFlyerLib.getInstance().init(getResources().getString(R.string.AF_DEV_KEY), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        AppsFlyerProperties.getInstance().getString("AppUserId");
        AppsFlyerLib.getInstance().setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, "contact@example.com");
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        AppsFlyerProperties.getInstance().getString("AppUserId");
    }


    //限制购买
    private void restrictBuy(final String id, final double nPrice, final int nVirtual, final String skuType) {

        // All billing work runs on the UI thread. Leftover in-app purchases are consumed first,
        // then details for the single requested SKU are fetched, and the purchase flow starts from
        // that callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the local purchase cache synchronously; its consume calls complete
                // asynchronously and may finish after the new flow has started.
                consumeUnhandledPurchases();
                List<String> skuList = new ArrayList<>();
                skuList.add(id);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                // Nothing is reported to Unity when the query fails or returns no
                                // details, so such a buy gets no BuyGoods callback.
                                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                    Log.d("restrictBuy", String.valueOf(skuDetailsList.size()));
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String sku = skuDetails.getSku();
                                        String price = skuDetails.getPrice();
                                        if (sku.equals(id)) {
                                            sub_monthly_price = price;
                                        }
                                        // The order id is the device id followed by the current
                                        // epoch milliseconds; device id "abc" at 1500000000000 ms
                                        // gives "abc1500000000000". It is kept in orderid for
                                        // onPurchasesUpdated.
                                        orderid = TalkingDataGA.getDeviceId(mainContext) + String.valueOf(new Date().getTime());

                                        // Opens a TalkingData charge with the price passed from
                                        // Unity rather than the store price, always labelled USD,
                                        // with nVirtual as the virtual currency amount.
                                        TDGAVirtualCurrency.onChargeRequest(orderid, skuDetails.getDescription(), nPrice, "USD", nVirtual, "GPP");

                                        Map<String, Object> eventParam = new HashMap<String, Object>();
                                        eventParam.put("af_revenue", nPrice);
                                        eventParam.put("af_content_id", id);
                                        eventParam.put("af_currency", "USD");

                                        BillingFlowParams purchaseParams =
                                                BillingFlowParams.newBuilder()
                                                        .setSku(id)
                                                        .setType(skuType)
                                                        .build();
                                        // The flow uses the caller's id and skuType; its outcome
                                        // comes back through the PurchasesUpdatedListener set in
                                        // initGPB.
                                        mBillingClient.launchBillingFlow(mainActivity, purchaseParams);
                                    }
                                }
                            }
                        });
            }
        });
    }

    //清楚未处理的消耗型购买
    private void consumeUnhandledPurchases() {
        // Only INAPP purchases are read, so subscriptions are not consumed here. A null result or
        // list ends the method quietly, and consume responses are ignored.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult == null) {
            return;
        }

        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        if (purchasesList == null) {
            return;
        }
        for (Purchase purchase : purchasesList) {
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int responseCode, String purchaseToken) {
                }
            };
            mBillingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
        }
    }

    //获取uri
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed on both paths before returning.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    //显示原生界面到屏幕
    private void setNativeShow() {

        // Posting from a new thread means the UI work is always queued, even when setNativeShow is
        // called on the UI thread, so it runs after the current message.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The old view is removed before the checks. A call that finds nativeShow
                        // false or no ad therefore still clears the screen, and repeated calls
                        // never stack two views.
                        if (nativeAdView != null) {
                            mUnityPlayer.removeView(nativeAdView);
                        }
                        if (nativeAd == null) {
                            return;
                        }
                        if (!nativeShow) {
                            return;
                        }
                        // A fresh view is inflated for each show. layoutParams is shared, so the
                        // margins written here also apply to every later add.
                        nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(nativeAd, nativeAdView);
                        layoutParams.setMargins(nativeLeft, nativeTop, nativeRight, nativeBottom);
                        mUnityPlayer.addView(nativeAdView, layoutParams);
                    }
                });
            }
        }.start();
    }

    public void nativeShare(String title, String picture, String share_url) {
        // "FromType" is sent first, even when no share target is found.
        unityCallBack(GetValueBaseInput("FromType"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        // Lists apps that accept a plain-text ACTION_SEND; if there are none, the method returns
        // without a chooser.
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        if (resInfoList.isEmpty()) {
            return;
        }
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        for (ResolveInfo resolveInfo : resInfoList) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Skips a target whose package or activity name contains any of these substrings.
            // "android" excludes a target unless the same name also contains "aweme".
            if (activityInfo.packageName.contains("bluetooth") || activityInfo.packageName.contains("smartisanos") || activityInfo.packageName.contains("UCMobile") || (activityInfo.packageName.contains("android") && !activityInfo.packageName.contains("aweme")) || activityInfo.packageName.contains("wukongtv") || activityInfo.packageName.contains("taobao") || activityInfo.packageName.contains("minimap") || activityInfo.packageName.contains("jike") || activityInfo.packageName.contains("xiaomi") ||
                    activityInfo.name.contains("bluetooth") || activityInfo.name.contains("smartisanos") || activityInfo.name.contains("UCMobile") || (activityInfo.name.contains("android") && !activityInfo.name.contains("aweme")) || activityInfo.name.contains("wukongtv") || activityInfo.name.contains("taobao") || activityInfo.name.contains("minimap") || activityInfo.name.contains("jike") || activityInfo.name.contains("xiaomi")) {
                continue;
            }
            if (activityInfo.packageName.contains("mm") || activityInfo.name.contains("mm")) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + share_url);
            } else if (activityInfo.packageName.contains("sina") || activityInfo.name.contains("sina")) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + share_url);
            } else if (activityInfo.packageName.contains("mobileqq") || activityInfo.name.contains("mobileqq")) {
                // This branch replaces the resolved activity with a fixed component in the
                // com.tencent.mobileqq package.
                intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + share_url);
            } else if (activityInfo.packageName.contains("aweme") || activityInfo.name.contains("aweme")) { //抖音分享
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + share_url);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, title + " " + share_url);
            }


            // Only the first activity of each package is kept; later activities from the same
            // package are dropped. getPackage is never null here because every intent in the list
            // had setPackage called before it was added.
            boolean alreadyAdded = false;
            for (Intent targetShareIntent : targetShareIntents) {
                if (targetShareIntent.getPackage().equals(activityInfo.packageName)) {
                    alreadyAdded = true;
                }
            }
            if (!alreadyAdded) {
                intent.setPackage(activityInfo.packageName);
                targetShareIntents.add(intent);
            }
        }

        if (targetShareIntents.isEmpty()) {
            return;
        }
        // The first remaining intent becomes the chooser's main target, the rest are offered as
        // extra initial intents, and the chooser is titled with this activity's title.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getTitle());
        if (chooserIntent == null) {
            return;
        }
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Can't find share component to share", Toast.LENGTH_SHORT).show();
        }
    }

    //购买商品 product_id:商品ID   price:价格  currency_amount:虚拟币的数量
    public void onBuyGoods(String product_id, double price, int currency_amount) {

        // Sends "FromType", then runs restrictBuy for an in-app product.
        unityCallBack(GetValueBaseInput("FromType"));
        restrictBuy(product_id, price, currency_amount, BillingClient.SkuType.INAPP);
    }

    //返回是否已经购买的东西
    public void onRestoreIAP() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends a bare "RestoreIAP" first, then "RestoreIAP <sku>" for each in-app
                // purchase in history.
                unityCallBack(GetValueBaseInput("RestoreIAP"));
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                                    for (Purchase purchase : purchasesList) {
                                        unityCallBack(GetValueBaseInput("RestoreIAP", purchase.getSku()));
                                    }
                                }
                            }
                        });
            }
        });

        // Subscriptions are queried separately. Both queries are asynchronous, so the two sets of
        // callbacks can arrive in either order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                                    Log.d("purchasesList", String.valueOf(purchasesList.size()));
                                    // Sorted by purchase time in ascending order, so the most
                                    // recent subscription is reported last as "RestoreIAP <sku>
                                    // <purchaseTime>".
                                    Collections.sort(purchasesList, new Comparator<Purchase>() {
                                        @Override
                                        public int compare(Purchase o1, Purchase o2) {
                                            if (o1.getPurchaseTime() > o2.getPurchaseTime()) {
                                                return 1;
                                            } else if (o1.getPurchaseTime() < o2.getPurchaseTime()) {
                                                return -1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });
                                    for (Purchase purchase : purchasesList) {
                                        unityCallBack(GetValueBaseInput("RestoreIAP", purchase.getSku(), String.valueOf(purchase.getPurchaseTime())));
                                    }
                                }
                            }
                        });
            }
        });

    }

    //订阅 productID:购买商品ID   price:价格  currencyAmount:虚拟币的数量
    public void onBuySubscribe(String productID, double price, int currencyAmount) {
        // Unlike onBuyGoods, this sends no "FromType" before starting restrictBuy for a
        // subscription.
        restrictBuy(productID, price, currencyAmount, BillingClient.SkuType.SUBS);
    }

    //订阅监测
    public void onDetectionSubscribe(final String productID) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList) {
                                if (responseCode == BillingClient.BillingResponse.OK && purchasesList != null) {
                                    for (Purchase purchase : purchasesList) {
                                        // Only the first history entry with that SKU is reported:
                                        // "BuyGoods <sku> 1" when it is auto-renewing, "BuyGoods
                                        // <sku> 0" otherwise. No match, or a failed query, sends
                                        // nothing.
                                        if (purchase.getSku().equals(productID)) {
                                            if (purchase.isAutoRenewing()) {
                                                unityCallBack(GetValueBaseInput("BuyGoods", purchase.getSku(), "1"));
                                            } else {
                                                unityCallBack(GetValueBaseInput("BuyGoods", purchase.getSku(), "0"));
                                            }
                                            return;
                                        }
                                    }
                                }

                            }
                        });
            }
        });

    }

    //震动100毫秒
    public void onShock(float duration) {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    //消费统计  productID:购买的商品ID   amount:单价
    public void onPurchase(String productID, double amount) {
        // Records one item bought at the given unit price.
        TDGAItem.onPurchase(productID, 1, amount);
    }

    //事件统计  eventName：事件名字
    public void setTdEvent(String eventName) {
        TalkingDataGA.onEvent(eventName);
    }

    //自定义世界统计  r:参数    p:参数
    public void setTdCustomEvent(String r, String p) {
        // The pair r=p is sent as the only parameter of an event that is always named "reg".
        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put(r, p);
        TalkingDataGA.onEvent("reg", kv);
    }

    //角色登陆 Level: 等级
    public void setTdLevel(int Level) {
        // Needs the account created by initTalkingData; the level is set on the anonymous device
        // account.
        account.setLevel(Level);
    }

    //任务完成&奖励&兑换
    public void setCAndTAndCBegin(String missionId) {
        // Begin, completed and failed calls are tied together by the same missionId.
        TDGAMission.onBegin(missionId);
    }

    public void setCAndTAndCCompleted(String missionId) {
        TDGAMission.onCompleted(missionId);
    }

    public void setCAndTAndCFailed(String missionId, String cause) {
        TDGAMission.onFailed(missionId, cause);
    }

    //消费统计 item_id:物品ID item_count:物品数量  price:单价
    public void setUseToken(String item_id, int item_count, double price) {
        TDGAItem.onPurchase(item_id, item_count, price);
    }

    //虚拟币奖励统计 reason:奖励原因 currency_amount:虚拟币的数量
    public void setTokenReward(String reason, double currency_amount) {
        // The arguments are passed in reverse order, amount first and then reason, as the
        // TalkingData call expects.
        TDGAVirtualCurrency.onReward(currency_amount, reason);
    }

    //使用道具统计 PropName:道具名字 PropCount：道具使用的数量
    public void setUseProp(String PropName, int PropCount) {
        TDGAItem.onUse(PropName, PropCount);
    }

    /**
     * Only hides the banner; showAdBanner makes it visible again.
     */
    public void closeAdBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.adView != null) {
                    mainActivity.adView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showAdBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.adView != null) {
                    mainActivity.adView.setVisibility(View.VISIBLE);
                    // Every showAdBanner call requests a new banner, even when one is already
                    // showing.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mainActivity.adView.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Reflects the listener flag rather than mInterstitialAd.isLoaded(); showAdInterstitial checks
     * isLoaded itself.
     */
    public boolean isInterstitialLoaded() {
        if (interstitialLoad) {
            return true;
        }
        return false;
    }

    public void showAdInterstitial(String name) {
        // The name is stored before the post so the close listener can echo it.
        InterstitialName = name;

        unityCallBack(GetValueBaseInput("FromType"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.mInterstitialAd.isLoaded()) {
                    mainActivity.mInterstitialAd.show();
                } else {
                    // When no ad is ready, Unity still gets "Interstitial <name>" at once, the
                    // same message a close sends.
                    unityCallBack(GetValueBaseInput("Interstitial", InterstitialName));
                }
            }
        });

    }

    //激励视频是否加载完毕
    public boolean isRewardLoaded() {
        if (rewardedLoad) {
            return true;
        }
        return false;
    }

    public void showAdRewardedVideo(String name) {

        // Stored so onRewarded can report it.
        RewardName = name;

        unityCallBack(GetValueBaseInput("FromType"));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("mRewardedVideoAd", Boolean.toString(mRewardedVideoAd.isLoaded()));
                if (mainActivity.mRewardedVideoAd.isLoaded()) {
                    mainActivity.mRewardedVideoAd.show();
                } else {
                    // The failure message "Rewarded 0" carries no name.
                    unityCallBack(GetValueBaseInput("Rewarded", "0"));
                }
            }
        });

    }

    public void showNative(int left, int top, int right, int bottom) {
        // A second call while showing is ignored, even with new margins; closeNative has to come
        // first.
        if (nativeShow) {
            return;
        }
        nativeLeft = left;
        nativeTop = top;
        nativeRight = right;
        nativeBottom = bottom;
        nativeShow = true;
        // While a request is in flight, the loaded listener calls setNativeShow itself, because
        // nativeShow is already true.
        if (adLoader.isLoading()) {
            return;
        }
        setNativeShow();
    }

    public void closeNative() {
        if (!nativeShow) {
            return;
        }
        // Cleared before posting so a load that completes in the meantime does not show the ad.
        nativeShow = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAdView != null) {
                    mUnityPlayer.removeView(nativeAdView);
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAdView = null;
                }
            }
        });

        // A new native ad is requested at once so the next showNative can use it.
        AppActivity.this.requestNativeAd();
    }

    //显示一个互推widget
    public void showElect(final int margin, final int pos, final int resize, final int type) {
        // isShow is checked on the caller's thread but set inside the posted runnable.
        if (isShow) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isShow = true;
                // margin and pos are passed as the position arguments. Width and height are both
                // sWidth minus twice the margin, so with sWidth 1080 and margin 40 the widget is
                // 1000 by 1000.
                ad.setPosAndWH(margin, pos, sWidth - margin * 2, sWidth - margin * 2);
                ad.show();
            }
        });
    }

    public void closeElect() {
        if (!isShow) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears isShow so a later showElect works again.
                isShow = false;
                ad.close();
            }
        });
    }
}
