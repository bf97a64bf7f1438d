package com.nf.facebook;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

/**
 * Facebook app events: the app's installs and sessions are reported once it is activated.
 */
public final class FacebookLogger {
    private FacebookLogger() {
    }

    public static void init(Activity activity) {
        AppEventsLogger.activateApp(activity.getApplication());
    }
}
