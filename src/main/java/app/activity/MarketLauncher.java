/*
 * Opens a store page for the app. openStorePage builds a Play Store details URL from the
 * activity's package name and passes it to openStore with the Play Store package. openStore aims
 * the intent at the given store package, and success or an ActivityNotFoundException from
 * startActivity is logged as an event.
 */
package app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import b9.EventLogger;

public class MarketLauncher {
    public static MarketLauncher instance;

    public static MarketLauncher getInstance() {
        if (instance == null) {
            instance = new MarketLauncher();
        }
        return instance;
    }

    public void openStorePage(Activity a) {
        final String packageName = a.getPackageName();
        openStore(a, "https://play.google.com/store/apps/details?id=" + packageName, "com.android.vending");
    }

    public void openStore(Activity a, String storeUrl, String storePackage) {
        Uri uri = Uri.parse(storeUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (storePackage != null && !storePackage.isEmpty()) {
                intent.setPackage(storePackage);
            }
            // resolveActivity returns null when no activity in the target package can handle the
            // URI. The fallback intent names no package, so any app that handles the URL can open
            // it.
            if (intent.resolveActivity(a.getPackageManager()) != null) {
                a.startActivity(intent);
            } else {
                a.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            EventLogger.logEvent("nf_google_play_core_lib", "launch_market_success", "", 0);
        } catch (ActivityNotFoundException ex) {
            Log.e("OpenGPStore", "GoogleMarket Intent not found");

            EventLogger.logEvent("nf_google_play_core_lib", "launch_market_fail", "", 0);
        }
    }
}
