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

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDebuggable() {
        return isDebug();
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

    public static void log(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void print(String message) {
        debug(message);
    }

    public static void logVerbose(String tag, Object... parts) {
        verbose(tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void notice(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void message(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void logWarn(String tag, Object... parts) {
        warn(tag, parts);
    }

    public static void alert(String tag, Object... parts) {
        warn(tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        error(tag, parts);
    }

    public static void exception(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void printException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void debugValue(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void debugValues(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void debugArgs(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void debugMessage(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void debugMulti(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void infoArgs(String tag, Object... parts) {
        info(tag, parts);
    }

    public static void logParts(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void logKeyValue(String tag, Object... parts) {
        debug(tag, parts);
    }

    public static void logTiming(String tag, Object... parts) {
        debug(tag, parts);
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

    public static String getTypeName(int adType) {
        return typeName(adType);
    }

    public static String adTypeName(int adType) {
        return typeName(adType);
    }

    public static String intStr(int adType) {
        return typeName(adType);
    }

    public static String toText(long value) {
        return String.valueOf(value);
    }

    public static String toStr(long value) {
        return toText(value);
    }

    public static String codeStr(long value) {
        return toText(value);
    }

    public static String asString(long value) {
        return toText(value);
    }

    public static String intToString(long value) {
        return toText(value);
    }

    public static String formatNumber(long value) {
        return toText(value);
    }

    public static String format(long value) {
        return toText(value);
    }

    public static String boolToString(boolean value) {
        return String.valueOf(value);
    }

    public static String booleanText(boolean value) {
        return String.valueOf(value);
    }

    public static String formatObject(Object value) {
        return String.valueOf(value);
    }

    public static String stringify(Object value) {
        return String.valueOf(value);
    }

    public static String describe(Object value) {
        return toJson(value);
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

    public static String bundleToString(Bundle bundle) {
        return formatBundle(bundle);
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
