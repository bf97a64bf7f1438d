/*
 * Stand-in for Play in-app updates (an AAR). An update is available when the store lists a newer
 * version (storeVersionCode) than the installed one. A flow opens the store update screen for a
 * result; a flexible one downloads, and its install then needs an immediate flow.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getApplicationContext());
    }
}
