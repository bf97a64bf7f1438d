/*
 * Drives ad flows end to end: the game starts the SDKs through either bridge entry point, the
 * tests wait until the AppLovin MAX adapter has loaded its slots, then show, check and close ads
 * through JniService and read the JSON messages sent to Unity. Placement gates are covered: show
 * count, cooldown, protection time, status and condition expressions. Banner and native ads are
 * checked in their view containers, and the app-open ad is checked on a return from the
 * background, but not when the app was left for a full-screen ad.
 */
package com.nf.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.mediation.ads.FullscreenAd;

import org.junit.Test;

import app.ad.track.ApplovinMaxAdapter;
import json.JsonObject;
import json.JsonParser;
import res.ResIds;
import service.ServiceLocator;
import support.AppTest;

public class AdJobsTest extends AppTest {
    /** The game starts the SDKs, and the ad slots load. */
    private void startAds() {
        // Goes through the game's delegate, initSdk, not the bridge.
        startAds(false);
    }

    /** Through the game's own delegate (initSdk) or the SDK bridge (InitSdk). */
    private void startAds(boolean throughBridge) {
        start(ADS_CONFIG);
        if (throughBridge) {
            com.nf.jni.JniService.InitSdk(0);
        } else {
            com.nf.service.JniService.initSdk(0);
        }
        // Waits until the type-4 slot used by reward_coin and the type-7 slot have both loaded, so
        // each test can show at once.
        until(() -> ApplovinMaxAdapter.instance != null && ApplovinMaxAdapter.instance.GetAdObj(4, 1) != null
                && ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded
                && ApplovinMaxAdapter.instance.GetAdObj(7, 1).mIsLoaded);
    }

    private static JsonObject last(String method) {
        // Parses the latest message sent to Unity under the given method name.
        return JsonParser.parseObject(lastUnity(method));
    }

    @Test
    public void rewardedShowThatPlaysToTheEndRewardsAndCloses() {
        startAds();
        assertTrue(com.nf.jni.JniService.checkAd(4, "reward_coin"));
        com.nf.jni.JniService.showAd(4, "reward_coin");
        idle(100);
        // The first status message is 8 with the ad ready; after six seconds the ad has played
        // out, the reward arrives with status 1 for type 4, and the closing status is 1.
        assertEquals(8, JsonParser.parseObject(unity("AdStatusListen").get(0)).getInt("mStatus"));
        assertTrue(JsonParser.parseObject(unity("AdStatusListen").get(0)).getBoolean("mIsReady"));
        idle(6000);
        assertEquals(1, last("OnVideoAdReward").getInt("mStatus"));
        assertEquals(4, last("OnVideoAdReward").getInt("mType"));
        assertEquals(1, last("AdStatusListen").getInt("mStatus"));
    }

    @Test
    public void rewardedClosedEarlyGivesNoReward() {
        startAds(true);
        assertTrue(com.nf.jni.JniService.CheckConfigAd("{\"mType\":4,\"mCpPlaceId\":\"reward_coin\"}"));
        com.nf.jni.JniService.showAd(4, "reward_coin");
        idle(100);
        // Closing before the end gives status 15 on both the status and the reward messages, with
        // no reward.
        FullscreenAd.current.close();
        idle(100);
        assertEquals(15, last("AdStatusListen").getInt("mStatus"));
        assertEquals(15, last("OnVideoAdReward").getInt("mStatus"));
    }

    @Test
    public void aLoadWithoutFillIsTriedAgainOnlyAfterTheRetryWait() {
        // Removing "unit-int" from the config leaves the type-3 slot without fill, so its loads
        // fail.
        start(ADS_CONFIG.replace("unit-int", ""));
        com.nf.jni.JniService.InitSdk(0);
        // The SDK starts on a worker thread: the first load begins once it reports back.
        until(() -> ApplovinMaxAdapter.instance != null && ApplovinMaxAdapter.instance.GetAdObj(3, 1) != null
                && ApplovinMaxAdapter.instance.GetAdObj(3, 1).mIsLoading);
        AdInterface interstitial = ApplovinMaxAdapter.instance.GetAdObj(3, 1);
        idle(2000);
        assertFalse(interstitial.mIsLoading);
        // About 3 s short of the retry wait since the failure, the slot is still idle; only after
        // the full wait does it load again.
        idle(base.AdBase.LOAD_RETRY_MILLIS - 5000);
        assertFalse(interstitial.mIsLoading);
        until(() -> interstitial.mIsLoading);
    }

    @Test
    public void unknownPlacementWithChecksOnFailsWithStatus2() {
        startAds();
        // With checks on, an unknown placement fails checkAd, and showing it reports status 2 with
        // the placement id.
        ServiceLocator.getActivityController().adCheckEnabled = true;
        assertFalse(com.nf.jni.JniService.checkAd(4, "no_such_place"));
        com.nf.jni.JniService.showAd(4, "no_such_place");
        JsonObject failed = last("OnVideoAdReward");
        assertEquals(2, failed.getInt("mStatus"));
        assertEquals("no_such_place", failed.getString("mPlaceId"));
    }

    @Test
    public void placementGatesCountShowsAndCooldown() {
        startAds();
        ServiceLocator.getActivityController().adCheckEnabled = true;
        AdManager ads = ServiceLocator.getAdManager();
        // "once" allows one show, "cooldown" waits 60 s between shows, and "closed" has status 0
        // and is always refused.
        ads.AddAdObject("{\"AdType\":4,\"CpPlaceId\":\"once\",\"Status\":1,\"Total\":1}");
        ads.AddAdObject("{\"AdType\":4,\"CpPlaceId\":\"cooldown\",\"Status\":1,\"Total\":9999,\"CdTime\":60}");
        ads.AddAdObject("{\"AdType\":4,\"CpPlaceId\":\"closed\",\"Status\":0,\"Total\":9999}");
        assertFalse(ads.checkAd(4, "closed"));

        assertTrue(ads.checkAd(4, "once"));
        com.nf.jni.JniService.showAd(4, "once");
        idle(6000);
        assertFalse("Total reached", ads.checkAd(4, "once"));

        // Each show uses up the loaded ad, so the test waits for the next load; a false check then
        // comes from the placement gate, not an empty slot.
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        com.nf.jni.JniService.showAd(4, "cooldown");
        idle(6000);
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        assertFalse("in cooldown", ads.checkAd(4, "cooldown"));
        // 61 s passes the 60 s cooldown.
        idle(61_000);
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        assertTrue("cooldown over", ads.checkAd(4, "cooldown"));
    }

    @Test
    public void protectionTimeCountsFromTheFirstOpen() {
        startAds();
        ServiceLocator.getActivityController().adCheckEnabled = true;
        AdManager ads = ServiceLocator.getAdManager();
        // ProtectionTime 600 refuses the placement for the first 600 s; after 601 s it is allowed.
        ads.AddAdObject("{\"AdType\":4,\"CpPlaceId\":\"protected\",\"Status\":1,\"Total\":9999,\"ProtectionTime\":600}");
        assertFalse(ads.checkAd(4, "protected"));
        idle(601_000);
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        assertTrue(ads.checkAd(4, "protected"));
    }

    @Test
    public void conditionsGateByExpressionAndConditionList() {
        // A fresh AdManager with no startup, so conditions are checked directly.
        AdManager ads = new AdManager();
        ads.AddAdObject("{\"AdType\":3,\"CpPlaceId\":\"every3\",\"Status\":1,\"Total\":9999,\"ConditionType\":1,"
                + "\"Evaluator\":\"GameCount % 3 == 0\",\"Conditions\":[{\"key\":\"GameCount\",\"expression\":\"%\",\"value\":3}]}");
        AdParam param = AdParam.Create();
        param.mGameCount = 6;
        // The param's game count replaces GameCount in the expression: 6 gives "6 % 3 == 0", which
        // evaluates true.
        assertEquals("6 % 3 == 0", ads.GetEvaluator("GameCount % 3 == 0", param));
        assertTrue(app.expr.NfEvaluator.evaluate("6 % 3 == 0"));
        assertFalse(app.expr.NfEvaluator.evaluate("7 % 3 == 0"));
        AdObject object = ads.GetAdObject("every3");
        param.mGameCount = 4;
        // With ConditionType set to 0, OldCheckConditions rejects a game count of 4 and accepts 9,
        // in line with the list entry GameCount % 3.
        object.mAdConfigData.ConditionType = 0;
        assertFalse(ads.OldCheckConditions(object, param));
        param.mGameCount = 9;
        assertTrue(ads.OldCheckConditions(object, param));
    }

    @Test
    public void bannerShowsInItsContainerAndCloses() {
        startAds();
        // The type-2 banner slot must be loaded before it can show in bannerPortraitRoot and reach
        // status 2.
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(2, 1).mIsLoaded);
        com.nf.jni.JniService.ShowConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        idle(100);
        View root = activity.findViewById(ResIds.bannerPortraitRoot);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(8, JsonParser.parseObject(unity("AdStatusListen").get(0)).getInt("mStatus"));
        assertEquals(2, ApplovinMaxAdapter.instance.GetAdObj(2, 1).mAdStatus);
        com.nf.jni.JniService.CloseConfigAd("{\"mType\":2}");
        idle(100);
        assertEquals(View.GONE, root.getVisibility());

        // A close right after a show, before the show has run, still hides the banner.
        com.nf.jni.JniService.ShowConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        com.nf.jni.JniService.CloseConfigAd("{\"mType\":2}");
        idle(100);
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void nativeAdsShowInTheirContainers() {
        startAds();
        until(() -> ApplovinMaxAdapter.instance.GetAdObj(5, 1).mIsLoaded && ApplovinMaxAdapter.instance.GetAdObj(8, 1).mIsLoaded);
        // The native ad is placed at x 10, y 20 and adds one child to its container; the type-8 ad
        // shows in nativeBannerRoot.
        com.nf.jni.JniService.showAd(5, "level_end", 10, 20);
        com.nf.jni.JniService.showAd(8, "level_end");
        idle(100);
        android.view.ViewGroup nativeContainer = activity.findViewById(ResIds.nativeContainerId);
        assertEquals(View.VISIBLE, nativeContainer.getVisibility());
        assertEquals(10f, nativeContainer.getX(), 0f);
        assertEquals(1, nativeContainer.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(ResIds.nativeBannerRoot).getVisibility());
        com.nf.jni.JniService.closeAd(5);
        idle(100);
        assertEquals(View.GONE, nativeContainer.getVisibility());
    }

    @Test
    public void returnFromBackgroundShowsTheAppOpenAdThenEntersForeground() {
        startAds();
        // More than 30 s in the background, then a return, shows the app-open ad and sends one
        // EnterForeground.
        controller.pause().stop();
        idle(31_000);
        controller.restart().resume();
        idle(100);
        assertTrue("app-open ad on screen", FullscreenAd.current != null);
        assertEquals(1, unity("EnterForeground").size());
    }

    @Test
    public void leavingForAFullScreenAdIsNotGoingToTheBackground() {
        startAds();
        // Stopping while a full-screen ad is on screen is not treated as going to the background,
        // so no EnterForeground is sent.
        com.nf.jni.JniService.showAd(4, "reward_coin");
        idle(100);
        controller.pause().stop();
        idle(31_000);
        controller.restart().resume();
        idle(100);
        assertTrue(unity("EnterForeground").isEmpty());
    }
}
