package util;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * The public method of a class by name, or null when the class or the method is absent.
     */
    public static Method getMethod(String className, String name, Class<?>... parameterTypes) {
        try {
            return Class.forName(className).getMethod(name, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Calls a static factory that takes the activity, or none, and returns its result; null when
     * the class is absent or the call fails.
     */
    public static Object invokeStatic(String className, String methodName, Activity activity) {
        try {
            Method method = getMethod(className, methodName, Activity.class);
            if (method != null) {
                return method.invoke(null, activity);
            }
            method = getMethod(className, methodName);
            return method != null ? method.invoke(null) : null;
        } catch (Exception e) {
            Logger.error("nf_common_lib", "invokeStatic ", className, ".", methodName, " ", e);
            return null;
        }
    }

    /**
     * Loads an optional library adapter: its static factory gives the instance, which is then
     * initialised with the activity. Null when the library is not in the app.
     */
    public static BaseAdapter createInstance(String className, String methodName, Activity activity) {
        Object instance = invokeStatic(className, methodName, activity);
        if (instance instanceof BaseAdapter) {
            BaseAdapter adapter = (BaseAdapter) instance;
            adapter.Init(activity);
            return adapter;
        }
        Logger.debug("nf_common_lib", className, " is not in this app");
        return null;
    }

    /**
     * Logs the VERSION_NAME of a library's BuildConfig, when the library has one.
     */
    public static void logVersion(String tag, String buildConfigClass) {
        try {
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            Logger.info(tag, "version: ", version);
        } catch (Exception e) {
            Logger.debug(tag, "no ", buildConfigClass);
        }
    }
}
