/*
 * Checks that game-side calls through the JNI bridge reach the analytics services: remote config
 * values going to Unity, tracked events and user properties, crash logs and performance traces, ad
 * revenue, daily counter resets, cached small revenue and consent mode. Each test starts the app,
 * drives it through JniService or a manager directly, and then reads what FirebaseAnalytics,
 * Crashlytics, Performance, Adjust and Singular recorded.
 */
package app.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.google.android.gms.games.PlayGames;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.nf.ad.AdInfo;
import com.singular.sdk.Singular;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import app.ad.track.ApplovinMaxAdapter;
import app.nf.adjust.AdjustManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import service.ServiceLocator;
import support.AppTest;

public class AnalyticsJobsTest extends AppTest {
    /**
     * Scans every recorded event, each an array of name then parameters, and answers whether any
     * has the given name.
     */
    private static boolean logged(String event) {
        for (Object[] e : FirebaseAnalytics.getInstance(null).events) {
            if (e[0].equals(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the parameters of the first event with that name, or null, so a name logged twice
     * still shows its earliest parameters.
     */
    private static Bundle params(String event) {
        for (Object[] e : FirebaseAnalytics.getInstance(null).events) {
            if (e[0].equals(event)) {
                return (Bundle) e[1];
            }
        }
        return null;
    }

    @Test
    public void remoteConfigReachesUnityAndFeedsTheAdPlacements() {
        start(null);
        // Waits past the remote config fetch delay so the fetched values are sent to the game.
        idle(FirebaseRemoteConfig.FETCH_MILLIS + 100);
        String data = lastUnity("FireBaseRemoteConfigData");
        assertTrue(data.contains("\"mKey\":\"lock_screen_time_double\""));
        assertFalse("ad configs are not sent to the game", data.contains("_ad_json"));
        // The "_ad_json" configs kept away from the game still reach the ad manager, which now
        // holds the level_end placement.
        assertNotNull(ServiceLocator.getAdManager().GetAdObject("level_end"));

        // A key published after start sends a second message; mSource 2 is "remote" in
        // Logger.sourceToString.
        FirebaseRemoteConfig.getInstance().publish(Collections.singletonMap("new_feature_long", "7"));
        idle(100);
        assertEquals(2, unity("FireBaseRemoteConfigData").size());
        assertTrue(lastUnity("FireBaseRemoteConfigData").contains("\"mKey\":\"new_feature_long\",\"mSource\":2"));
    }

    @Test
    public void levelEndReachesFirebaseAndTheLevelMilestones() throws Exception {
        start(null);
        // One level_end count logs the event with its level and also the first end-of-game
        // milestone.
        com.nf.jni.JniService.onEventCount("level_end", "{\"level\":\"3\"}");
        assertEquals("3", params("level_end").getString("level"));
        assertTrue("first level milestone of lib_bi_game_end_all", logged("game_end_1_alltime"));
    }

    @Test
    public void trackedEventsPropertiesAndActionsReachFirebase() throws Exception {
        start(null);
        // TrackType 7 sends the JSON fields as event parameters, with numbers kept as ints; a
        // TrackType 4 event is not logged to Firebase.
        com.nf.jni.JniService.onTrack("shop_open", "{\"TrackType\":7,\"tab\":\"coins\",\"count\":2}");
        assertEquals("coins", params("shop_open").getString("tab"));
        assertEquals(2, params("shop_open").getInt("count"));
        com.nf.jni.JniService.onTrack("not_for_firebase", "{\"TrackType\":4}");
        assertFalse(logged("not_for_firebase"));
        com.nf.jni.JniService.onEventUserProperty("vip", "gold");
        assertEquals("gold", FirebaseAnalytics.getInstance(null).userProperties.get("vip"));
        // A resource action with 1 is logged as resource_gain, carrying the resource in nf_name.
        com.nf.jni.JniService.OnResourceAction(1, "coins", 5f, "shop", "buy");
        assertEquals("coins", params("resource_gain").getString("nf_name"));
        com.nf.jni.JniService.OnProcessAction("tutorial", "step", "2", "", 1f);
        assertEquals("step", params("tutorial").getString("nf_action"));
    }

    @Test
    public void crashLogsExceptionsAndTracesReachCrashlyticsAndPerformance() {
        start(null);
        com.nf.jni.JniService.customMethod("LogNormal", "entered shop");
        com.nf.jni.JniService.customMethod("LogException", "shop failed");
        // The Throwable is recorded after the LogException message, so it is the second exception.
        com.nf.jni.JniService.logException(new StackOverflowError("deep"));
        com.nf.jni.JniService.customMethod("LogPerfStart", "load_level");
        com.nf.jni.JniService.customMethod("LogPerfStop", "load_level");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertTrue(crashlytics.logs.contains("entered shop"));
        assertEquals("shop failed", crashlytics.exceptions.get(0).getMessage());
        assertTrue(crashlytics.exceptions.get(1) instanceof StackOverflowError);
        // A stop time of zero or more shows the trace started by LogPerfStart was stopped.
        assertTrue(FirebasePerformance.getInstance().traces.get(0).stopMillis >= 0);
    }

    @Test
    public void adRevenueReachesFirebaseAdjustAndSingular() {
        start(ADS_CONFIG);
        // The config is handed in after the Application started, so Adjust starts again with it.
        AdjustManager.initialize(RuntimeEnvironment.getApplication());
        com.nf.service.JniService.initSdk(0);
        until(() -> ApplovinMaxAdapter.instance != null && ApplovinMaxAdapter.instance.GetAdObj(4, 1) != null
                && ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        com.nf.jni.JniService.showAd(4, "reward_coin");
        idle(100);
        boolean firebase = false;
        for (Object[] e : FirebaseAnalytics.getInstance(null).events) {
            firebase |= e[0].equals("ad_impression") && "REWARDED".equals(((Bundle) e[1]).getString("ad_format"));
        }
        assertTrue(firebase);
        // The same 0.02 rewarded impression is reported to Adjust with the AppLovin MAX source and
        // to Singular as JSON.
        assertTrue(Adjust.adRevenues.stream().anyMatch(r -> r.revenue == 0.02 && r.source.equals("applovin_max_sdk")));
        assertTrue(Singular.adRevenues.stream().anyMatch(r -> r.contains("\"ad_revenue\":0.02")));
    }

    @Test
    public void aNewDayClearsTheDailyCountersAlsoOnceTheyWereRead() {
        // Stores today's day number so the tracker sees no new day while the counter config loads.
        util.PrefsUtil.putLong("tracker_day", util.TimeUtil.daysSince(0L));
        start("{\"RemoteConfigs\":{\"1\":\"{\\\"EventName\\\":\\\"level_end\\\",\\\"Key\\\":\\\"level_end_day\\\",\\\"TimeType\\\":101}\"}}");
        // The config is handed in after the Application started, so the event configs load again.
        ServiceLocator.getSettings().start();
        ServiceLocator.getSettings().increaseLongValue("level_end_day", 5L, false);
        // Moving the stored day back by one makes the next Init see a new day and clear the
        // counters, even though the counter was already read and increased to 5.
        util.PrefsUtil.putLong("tracker_day", util.TimeUtil.daysSince(0L) - 1);
        tracker.TrackerManager.getInstance().Init(activity);
        assertEquals(0L, (long) ServiceLocator.getSettings().getLongValue("level_end_day"));
    }

    @Test
    public void smallRevenueIsCachedUntilItReachesOneCent() {
        start(null);
        FirebaseAnalyticsManager firebase = FirebaseAnalyticsManager.getInstance();
        AdInfo ad = AdInfo.Create();
        ad.mAdPlatform = "AppLovin";
        // 0.004 and 0.008 stay cached below one cent; the third impression brings the total to
        // 0.012, which is logged in full.
        ad.mRevenue = 0.004;
        firebase.logAdImpression(ad);
        firebase.logAdImpression(ad);
        assertFalse(logged("Total_Ads_Revenue_001"));
        firebase.logAdImpression(ad);
        assertEquals(0.012, params("Total_Ads_Revenue_001").getDouble("value"), 1e-9);
    }

    @Test
    public void consentPurposesSetTheConsentMode() {
        start(null);
        Context context = RuntimeEnvironment.getApplication();
        // GDPR applies and all ten purposes are consented.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1111111111").commit();
        int[] code = new int[1];
        // With every purpose given, init2 reports 2 and every consent type is granted.
        ads.AdManager.getInstance().init2(activity, 0, (c, d) -> code[0] = c);
        assertEquals(2, code[0]);
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> granted = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            granted.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        assertEquals(granted, FirebaseAnalytics.getInstance(null).consent);

        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_PurposeConsents", "1000000000").commit();
        FirebaseAnalyticsManager.getInstance().setConsentMode();
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = FirebaseAnalytics.getInstance(null).consent;
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, consent.get(FirebaseAnalytics.ConsentType.AD_USER_DATA));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, consent.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE));

        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_PurposeConsents", "").commit();
        ads.AdManager.getInstance().init2(activity, 1, (c, d) -> code[0] = c);
        assertEquals("consent required but not given", 3, code[0]);
        assertFalse(ads.AdManager.getInstance().hasConsent());
    }
}
