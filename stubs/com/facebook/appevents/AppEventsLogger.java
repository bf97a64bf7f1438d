/*
 * Stand-in for Facebook app events: activating the app starts its session tracking, which here
 * is recorded and printed.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
        System.out.println("[facebook] app events activated for " + application.getPackageName());
    }
}
