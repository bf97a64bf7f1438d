/*
 * Checks app startup through the shared test base, where start brings the activity up with an
 * optional config and idle lets app time pass before later checks. One test covers the hidden
 * splash image and which service adapters exist right after start and after six seconds of app
 * time. The other destroys the activity, builds a new one, and checks that ad loading, reward
 * callbacks and analytics still work on the new instance.
 */
package com.nf.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;

import res.ResIds;
import service.ServiceLocator;
import support.AppTest;

public class StartTest extends AppTest {
    @Test
    public void startBringsUpTheServicesAndTheSplashLayer() {
        start(null);
        View splash = activity.findViewById(ResIds.splashImage);
        assertNotNull(splash);
        // The splash view is still in the layout but is already GONE by the time start returns.
        assertEquals(View.GONE, splash.getVisibility());
        // These three adapters, and the activated app events logger, are checked with no app time
        // idled, right after start.
        assertNotNull(ServiceLocator.getAdapterManager().getAdapter("nf_firebase_lib"));
        assertNotNull(ServiceLocator.getAdapterManager().getAdapter("nf_google_pay_lib"));
        assertNotNull(ServiceLocator.getAdapterManager().getAdapter("nf_singular_lib"));
        assertNotNull(AppEventsLogger.activatedApp);
        assertEquals("no config gives 0", 0, ServiceLocator.getRemoteConfig().getIntValue("lib_level_cap"));
        // The Play Core and Play Games adapters are only checked after six seconds of app time
        // have passed.
        idle(6000);
        // The delayed loaders bring in Play Core and Play Games; remote config reaches Unity.
        assertNotNull(ServiceLocator.getAdapterManager().getAdapter("nf_google_play_core_lib"));
        assertNotNull(ServiceLocator.getAdapterManager().getAdapter("nf_google_play_games_lib"));
        assertTrue(lastUnity("FireBaseRemoteConfigData").contains("lock_screen_time_double"));
    }

    @Test
    public void aRelaunchedActivityGetsWorkingServicesAgain() throws Exception {
        // The first activity starts with the ads config and an initialised SDK, and the test waits
        // until the ad object for (4, 1) exists and reports loaded.
        start(ADS_CONFIG);
        com.nf.service.JniService.initSdk(0);
        until(() -> app.ad.track.ApplovinMaxAdapter.instance.GetAdObj(4, 1) != null
                && app.ad.track.ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        // After the first activity is fully torn down and a new one is built with setup(), initSdk
        // is called again and the same wait repeats for the new instance.
        controller.pause().stop().destroy();
        controller = org.robolectric.Robolectric.buildActivity(AppActivity.class).setup();
        com.nf.service.JniService.initSdk(0);
        until(() -> app.ad.track.ApplovinMaxAdapter.instance.GetAdObj(4, 1) != null
                && app.ad.track.ApplovinMaxAdapter.instance.GetAdObj(4, 1).mIsLoaded);
        // Showing ad 4 for placement reward_coin, then idling six seconds, must give exactly one
        // OnVideoAdReward message to Unity.
        com.nf.jni.JniService.showAd(4, "reward_coin");
        idle(6000);
        assertEquals(1, unity("OnVideoAdReward").size());
        // The Firebase event count is read before the call so events from startup don't affect the
        // check, and onEventCount with an empty value must add exactly one.
        int before = com.google.firebase.analytics.FirebaseAnalytics.getInstance(null).events.size();
        com.nf.jni.JniService.onEventCount("shop_open", "");
        assertEquals("the event is logged once", before + 1, com.google.firebase.analytics.FirebaseAnalytics.getInstance(null).events.size());
    }
}
