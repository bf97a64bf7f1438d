package config;

import com.nf.ad.AdInfo;
import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

import service.ServiceLocator;

/**
 * Base of the Firebase library: the Remote Config getters, event logging and consent. The static
 * getters read the registered Firebase library ("nf_firebase_lib"), and give 0 or "" before it is
 * there.
 */
public class LocalConfig extends BaseAdapter {
    public boolean initialized = false;

    public double getDouble(String key) {
        return 0;
    }

    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return "";
    }

    public void logSimpleEvent(String eventName) {
    }

    public void logBundleEvent(String eventName, NFBundle nfBundle) {
    }

    public void setUserProperty(String key, String value) {
    }

    public void logAdImpression(AdInfo ad) {
    }

    public void logConsentPopups() {
    }

    public void setConsentMode() {
    }

    public static long getLocalLong(String key) {
        LocalConfig lib = ServiceLocator.getAdapterManager().getFirebaseLib();
        return lib != null ? lib.getLong(key, 0) : 0;
    }

    public static double getLocalDouble(String key) {
        LocalConfig lib = ServiceLocator.getAdapterManager().getFirebaseLib();
        return lib != null ? lib.getDouble(key) : 0;
    }

    public static String getLocalString(String key) {
        LocalConfig lib = ServiceLocator.getAdapterManager().getFirebaseLib();
        return lib != null ? lib.getString(key) : "";
    }
}
