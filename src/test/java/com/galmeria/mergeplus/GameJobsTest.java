package com.galmeria.mergeplus;

import static com.galmeria.mergeplus.GameSdkManager.answers;
import static com.galmeria.mergeplus.GameSdkManager.chooserTargets;
import static com.galmeria.mergeplus.GameSdkManager.installShareApp;
import static com.galmeria.mergeplus.GameSdkManager.logged;
import static com.galmeria.mergeplus.GameSdkManager.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = GameSdkManager.start();
    }

    /**
     * The switches are static on the stub, so they outlive a test; resetting them here keeps the
     * next test's flows unpaid and its subscriptions renewing.
     */
    @After
    public void storeAnswersUnpaidAgain() {
        BillingClient.userPays = false;
        BillingClient.subscriptionsRenew = true;
    }

    @Test
    public void unpaidPurchaseAnswersBuyGoodsAfterTheChargeRequest() throws Exception {
        // The stub answers USER_CANCELED, and the activity still answers a bare "BuyGoods". The
        // last TalkingData line is onChargeRequest with an order id made of the ANDROID_ID plus
        // digits, then the sku, price, "USD" and the amount as a double.
        activity.onBuyGoods("coins_100", 0.99, 100);
        settle();
        assertEquals(asList("FromType", "BuyGoods"), answers());
        assertTrue(logged("TalkingData").get(logged("TalkingData").size() - 1)
                .matches("onChargeRequest 5d2c0f7a9b1e4c38\\d+ coins_100 0.99 USD 100.0 GPP"));
    }

    @Test
    public void paidPurchaseIsConsumedRecordedAndAnswered() throws Exception {
        BillingClient.userPays = true;
        activity.onBuyGoods("coins_100", 0.99, 100);
        settle();
        // Index 1 because index 0 is "FromType"; a paid answer adds the sku and a number. token-1
        // is the first token the stub's counter gives on this activity's client.
        assertTrue(answers().get(1).matches("BuyGoods coins_100 \\d+"));
        assertTrue(logged("Billing").contains("consumeAsync token-1"));
        assertTrue(logged("TalkingData").get(logged("TalkingData").size() - 1).matches("onChargeSuccess 5d2c0f7a9b1e4c38\\d+"));
    }

    @Test
    public void detectionTellsRenewingFromNotAndSaysNothingWithoutSubscription() throws Exception {
        BillingClient.userPays = true;
        activity.onBuySubscribe("vip_month", 4.99, 1);
        settle();
        BillingClient.subscriptionsRenew = false;
        activity.onBuySubscribe("vip_week", 1.99, 1);
        settle();
        assertTrue(answers().get(0).matches("BuyGoods vip_month \\d+"));
        // Answers 0 and 1 are the two purchases, since onBuySubscribe sends no "FromType" first.
        // Detection answers 1 for the renewing vip_month, 0 for vip_week (bought with
        // subscriptionsRenew off) and nothing for vip_year, which was never bought.
        activity.onDetectionSubscribe("vip_month");
        activity.onDetectionSubscribe("vip_week");
        activity.onDetectionSubscribe("vip_year");
        settle();
        assertEquals(asList("BuyGoods vip_month 1", "BuyGoods vip_week 0"), answers().subList(2, answers().size()));
    }

    @Test
    public void restoreAnswersInAppPurchasesThenSubscriptionsOldestFirst() throws Exception {
        BillingClient.userPays = true;
        activity.onBuyGoods("coins_100", 0.99, 100);
        activity.onBuySubscribe("vip_month", 4.99, 1);
        settle();
        // The stub stamps purchases with System.currentTimeMillis, so this pause makes vip_year
        // strictly later than vip_month, and the oldest-first order is checked on distinct times.
        Thread.sleep(2);
        activity.onBuySubscribe("vip_year", 29.99, 1);
        settle();
        List<String> bought = answers();
        activity.onRestoreIAP();
        settle();
        // bought holds "FromType", then coins_100, vip_month and vip_year. The restore answers a
        // bare "RestoreIAP" first; the in-app line has no number, while each subscription line
        // keeps the number of its purchase answer.
        assertEquals(asList("RestoreIAP", "RestoreIAP coins_100",
                        bought.get(2).replace("BuyGoods", "RestoreIAP"), bought.get(3).replace("BuyGoods", "RestoreIAP")),
                answers().subList(bought.size(), answers().size()));
    }

    @Test
    public void shareOffersEachAppItsOwnIntentLeavingFilteredOnesOut() {
        installShareApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        installShareApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        installShareApp("com.sina.weibo", "com.sina.weibo.ComposerDispatchActivity");
        installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        installShareApp("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity");
        installShareApp("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
        installShareApp("com.taobao.taobao", "com.taobao.share.ShareActivity");
        installShareApp("com.example.notes", "com.example.notes.ShareActivity");
        activity.nativeShare("Merge", "/sdcard/picture.png", "https://example.com");

        assertEquals(asList("FromType"), answers());
        List<String> offered = new ArrayList<>();
        for (Intent target : chooserTargets(shadowOf(activity).getNextStartedActivity())) {
            offered.add(target.getPackage() + " " + target.getType() + " " + target.getStringExtra(Intent.EXTRA_TEXT)
                    + " " + target.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(asList(
                "com.tencent.mm image/* Merge https://example.com file:///sdcard/picture.png",
                "com.sina.weibo image/* Merge https://example.com file:///sdcard/picture.png",
                "com.tencent.mobileqq image/* Merge https://example.com file:///sdcard/picture.png",
                "com.ss.android.ugc.aweme image/* Merge https://example.com file:///sdcard/picture.png",
                "com.example.notes text/plain Merge https://example.com null"), offered);
    }

    @Test
    public void shareWithoutShareAppsStartsNothing() {
        activity.nativeShare("Merge", "/sdcard/picture.png", "https://example.com");
        assertEquals(asList("FromType"), answers());
        // With no app taking ACTION_SEND text/plain, no chooser is started, yet "FromType" is
        // still answered.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shockVibratesFor100Milliseconds() {
        activity.onShock(2.5f);
        // The argument 2.5 is not the length: the shadow Vibrator records 100 ms.
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void analyticsRecordEachEventWithItsValues() {
        int before = logged("TalkingData").size();
        activity.onPurchase("coins_100", 0.99);
        activity.setTdEvent("level_start");
        activity.setTdCustomEvent("source", "ads");
        activity.setTdLevel(3);
        activity.setCAndTAndCBegin("mission_1");
        activity.setCAndTAndCCompleted("mission_1");
        activity.setCAndTAndCFailed("mission_2", "timeout");
        activity.setUseToken("hammer", 2, 50);
        activity.setTokenReward("daily_bonus", 100);
        activity.setUseProp("hammer", 1);
        // Each call adds one TalkingData line, in call order. onPurchase logs a quantity of 1, and
        // setTdCustomEvent logs event "reg" with a one-entry map. setTdLevel rewrites the account
        // line keyed by ANDROID_ID. setUseToken logs its third argument as a price, and
        // setTokenReward puts the amount before the name.
        assertEquals(asList("item onPurchase coins_100 1 0.99", "onEvent level_start", "onEvent reg {source=ads}",
                "account 5d2c0f7a9b1e4c38 ANONYMOUS level 3", "mission onBegin mission_1", "mission onCompleted mission_1",
                "mission onFailed mission_2 timeout", "item onPurchase hammer 2 50.0", "onReward 100.0 daily_bonus",
                "item onUse hammer 1"), logged("TalkingData").subList(before, logged("TalkingData").size()));
    }

    @Test
    public void imageUriIsInsertedFoundOrNullForAMissingFile() {
        File picture = new File("src/test/resources/picture.png");
        assertNull(AppActivity.getImageContentUri(activity, new File("missing.png")));

        // With no matching row, the file is inserted into the external images table with its
        // absolute path as DATA; the returned uri is that table's uri plus the new row's id,
        // stripped here to compare the base.
        Uri inserted = AppActivity.getImageContentUri(activity, picture);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(inserted.toString().replaceAll("/\\d+$", "")));
        assertEquals(picture.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));

        RoboCursor held = new RoboCursor();
        held.setColumnNames(asList(MediaStore.Images.Media._ID));
        held.setResults(new Object[][]{{42}});
        // Once the resolver returns a row with _ID 42 for the images uri, that row is used and the
        // answer is the images uri with 42 appended.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, held);
        assertEquals(Uri.parse("content://media/external/images/media/42"), AppActivity.getImageContentUri(activity, picture));
    }
}
