package util;

import android.os.Bundle;
import android.util.Log;

import com.nf.ad.AdManager;

import java.util.Set;

import json.JsonParser;

/**
 * The one logger of the program. Every log method takes a tag and the parts of its message; a
 * call with one argument logs that argument under the common tag. Debug-level lines are written
 * only while logging is enabled or the app is debuggable; warnings and errors always are.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "nf_common_lib";
    private static boolean logEnabled = false;
    static boolean debuggable = false;

    private Logger() {
    }

    public static boolean isDebug() {
        return debuggable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isEnabled() {
        return logEnabled || debuggable;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Reads a system property such as "debug.sdk.logcat.ad" (set with adb setprop).
     */
    public static boolean isPropertyEnabled(String key) {
        try {
            return (Boolean) Class.forName("android.os.SystemProperties")
                    .getMethod("getBoolean", String.class, boolean.class).invoke(null, key, false);
        } catch (Exception e) {
            return false;
        }
    }

    private static void write(int priority, String tag, Object... parts) {
        String message;
        if (parts.length == 0) {
            message = tag;
            tag = DEFAULT_TAG;
        } else {
            StringBuilder builder = new StringBuilder();
            Throwable throwable = null;
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    throwable = (Throwable) part;
                }
                builder.append(part);
            }
            message = builder.toString();
            if (throwable != null) {
                message += '\n' + Log.getStackTraceString(throwable);
            }
        }
        if (priority >= Log.WARN || isEnabled()) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }

    public static void verbose(String tag, Object... parts) {
        write(Log.VERBOSE, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        write(Log.DEBUG, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        write(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        write(Log.WARN, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        write(Log.ERROR, tag, parts);
    }

    /**
     * One line naming the ad type, e.g. "[int] CheckAdStatus Ads is null".
     */
    public static void logType(String tag, String typeName, String message) {
        debug(tag, "[", typeName, "] ", message);
    }

    public static String typeName(int adType) {
        return AdManager.GetAdTypeName(adType);
    }

    public static String toText(long value) {
        return String.valueOf(value);
    }

    public static String booleanText(boolean value) {
        return String.valueOf(value);
    }

    public static String stringify(Object value) {
        return String.valueOf(value);
    }

    public static String keysToString(Set<String> keys) {
        return String.valueOf(keys);
    }

    public static String toJson(Object value) {
        return JsonParser.toJson(value);
    }

    public static String formatBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(key).append('=').append(bundle.get(key));
        }
        return builder.append('}').toString();
    }

    /**
     * Names the source of a Remote Config value: 0 static, 1 default, 2 remote.
     */
    public static String sourceToString(int source) {
        switch (source) {
            case 0:
                return "static";
            case 1:
                return "default";
            case 2:
                return "remote";
        }
        return String.valueOf(source);
    }
}
