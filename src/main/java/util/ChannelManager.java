/*
 * Keeps the application context handed to init(Context) and reads app facts through it: manifest
 * meta-data, package version and code, boolean and string resources, and screen size class.
 * init(Context) has to run before any other method here, since each one reads the static context
 * and fails on null without it; it also turns Logger's debug lines on for debuggable builds. The
 * no-argument init only logs, so it belongs after init(Context). Package lookups that throw
 * NameNotFoundException fall back to an empty Bundle or a blank PackageInfo instead of failing.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Channel and build facts of the app: the manifest meta-data (the channel is meta-data "CHANNEL"),
 * the package version, and the string and bool resources that configure a channel's build.
 */
public final class ChannelManager {
    private static Context context;

    private ChannelManager() {
    }

    public static void init(Context ctx) {
        // The application context is stored so that this static field never holds on to the
        // Activity or Service that called init.
        context = ctx.getApplicationContext();
        // Sets Logger.debuggable from the FLAG_DEBUGGABLE bit, which makes Logger.isEnabled true
        // and lets debug-level lines through on debuggable builds.
        Logger.debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Logs the channel facts, for debug builds.
     */
    public static void init() {
        Logger.debug("nf_common_lib", "channel=", getChannel(), " version=", getAppVersion(), "(", getVersionCode(), ")");
    }

    public static boolean getBoolean(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so an empty Bundle lets
            // every lookup fall back to its default.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getMetaData(String key) {
        Object value = metaData().get(key);
        // A missing key gives ""; a non-string value, such as an integer meta-data entry, is
        // returned as its text form.
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBoolean(String metaDataKey) {
        // Gives false both when the key is absent and when its value is not a boolean.
        return metaData().getBoolean(metaDataKey, false);
    }

    public static String getChannel() {
        return getMetaData("CHANNEL");
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The blank PackageInfo has no versionName, so getAppVersion then returns null, and
            // its version code is 0.
            return new PackageInfo();
        }
    }

    public static String getAppVersion() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        // getLongVersionCode puts versionCodeMajor in the high 32 bits; the int cast keeps only
        // the low 32 bits, the plain versionCode.
        return (int) packageInfo().getLongVersionCode();
    }

    public static boolean isPad(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants run small 1, normal 2, large 3, xlarge 4, so both large and xlarge
        // screens count as a pad.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
