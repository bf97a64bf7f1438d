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
        assertEquals(View.GONE, splash.getVisibility());
        assertNotNull(ServiceLocator.getRegistry().getAdapter("nf_firebase_lib"));
        assertNotNull(ServiceLocator.getRegistry().getAdapter("nf_google_pay_lib"));
        assertNotNull(ServiceLocator.getRegistry().getAdapter("nf_singular_lib"));
        assertNotNull(AppEventsLogger.activatedApp);
        idle(6000);
        // The delayed loaders bring in Play Core and Play Games; remote config reaches Unity.
        assertNotNull(ServiceLocator.getRegistry().getAdapter("nf_google_play_core_lib"));
        assertNotNull(ServiceLocator.getRegistry().getAdapter("nf_google_play_games_lib"));
        assertTrue(lastUnity("FireBaseRemoteConfigData").contains("lock_screen_time_double"));
    }
}
