/*
 * Reads and writes two SharedPreferences files: the app's own "nf_setting" store, opened once by
 * init, and the package's default preferences, opened on each call to the default getters. Every
 * getter without a default argument returns 0, false or "" for an absent key. Every put writes
 * with apply, so the new value is readable in memory at once while the disk write happens later.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. init runs at application start, before any read or write.
 */
public final class PrefsUtil {
    private static Context context;
    private static SharedPreferences prefs;

    private PrefsUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // Until init runs, prefs is null and every get or put throws NullPointerException.
        prefs = context.getSharedPreferences("nf_setting", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * Same lookup as getLong(String) but with the caller's default, boxed as a Long.
     */
    public static Long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The default shared preferences, where a consent platform stores the IAB TCF answers.
     */
    private static SharedPreferences defaults() {
        // The name is the package name plus "_preferences", the file name Android's default shared
        // preferences use, so values other code writes there can be read here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getDefaultString(String key) {
        // Absent keys give "" or 0, so with no consent answer stored a caller sees an empty string
        // and a zero flag.
        return defaults().getString(key, "");
    }

    public static int getDefaultInt(String key) {
        return defaults().getInt(key, 0);
    }
}
