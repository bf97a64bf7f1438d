package com.nf.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import res.ResIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startReachesResumedActivityWithSplashView() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        View splash = activity.findViewById(ResIds.splashImage);
        assertNotNull(splash);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
