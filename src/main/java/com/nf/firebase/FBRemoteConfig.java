/*
 * Fetches Firebase Remote Config values and serves them through the typed getters of FBBase.
 * initFirebaseRemoteConfig builds the settings, loads in-app defaults from a resource and starts
 * fetchWelcome. That method fetches and activates values and, on success, reports them to the
 * shared static callback; failed fetches are retried a limited number of times. The getters read
 * from the remote config instance once it exists and fall back to fixed values before that.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.base.FBBase;
import com.nf.cinterface.CallBack1;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.Map;

public class FBRemoteConfig extends FBBase {

    /**
     * Static, so it is shared by all instances; FirebaseManager assigns it before init runs, and
     * fetchWelcome reads it when a fetch completes.
     */
    protected static CallBack1 mCallBack;

    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";
    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String LOADING_PHRASE_CONFIG_KEY = "loading_phrase";

    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    // A failed fetch is tried again at most 3 times.
    private int mFetchRetries = 0;

    /**
     * timeout is the fetch timeout in seconds, and resourceId names the in-app defaults resource.
     * Any Throwable during setup is logged together with the current instance and swallowed; if
     * mFirebaseRemoteConfig was not yet assigned, the getters stay on their fallbacks.
     */
    protected void initFirebaseRemoteConfig(final Activity activity, int resourceId, final boolean isGetToken, int timeout) {
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            if (NFDebug.IsDebug()) {
                // Debug builds may refetch every 10 seconds; other builds keep the library's
                // default minimum interval.
                builder.setMinimumFetchIntervalInSeconds(10);
            }
            FirebaseRemoteConfigSettings configSettings = builder
                    .setFetchTimeoutInSeconds(timeout)
                    .build();
            // Settings and defaults are applied asynchronously, and the fetch below is started
            // without waiting for them.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(resourceId);
            fetchWelcome(activity);
            if (isGetToken) {
                getTestToken();
            }
        } catch (Throwable th) {
            NFDebug.LogE("mFirebaseRemoteConfig==" + mFirebaseRemoteConfig);
            th.printStackTrace();
        }
    }

    protected void fetchWelcome(final Activity activity) {
        if (mFirebaseRemoteConfig != null) {
            // The listener is tied to the activity, so the Tasks API removes it when that activity
            // stops.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                NFDebug.LogD("FBRemoteConfig Config params updated: " + updated);
                                if (mCallBack != null) {
                                    // The list stays null unless the app's metadata flag
                                    // "lib_firebase_auto_config_list" is true, so the callback
                                    // must accept null.
                                    NFList list = null;
                                    boolean auto = AppInfoUtil.getMetaData(activity, "lib_firebase_auto_config_list");
                                    if (auto) {
                                        list = new NFList();
                                        Map<String, FirebaseRemoteConfigValue> data = mFirebaseRemoteConfig.getAll();
                                        for (String k : data.keySet()) {
                                            FBCData fbcData = new FBCData();
                                            fbcData.mKey = k;
                                            FirebaseRemoteConfigValue value = data.get(k);
                                            if (value != null) {
                                                fbcData.mSource = value.getSource();
                                                // The data type is derived from the key, not from
                                                // the fetched value. A null value leaves only the
                                                // key set, and the entry is still added.
                                                fbcData.mDataType = NFString.CheckDataType(k);
                                                fbcData.mValue = value.asString();
                                            }
                                            list.addData(fbcData);
                                        }
                                    }
                                    mCallBack.onCallBack(list);
                                    // Sent only after a successful fetch, and only when a callback
                                    // is set.
                                    NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
                                }
                            } else if (++mFetchRetries <= 3) {
                                fetchWelcome(activity);
                                NFDebug.LogD("FBRemoteConfig Config params updated: Fetch failed");
                            }
                        }
                    });
        }
    }

    /**
     * Reads the welcome values and logs "arcade_value" through getLongValue.
     */
    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null) {
            // [START get_config_values]
            String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);
            boolean welcomeMessageCaps = mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);
            NFDebug.LogD("FBRemoteConfig=" + getLongValue("arcade_value"));
            // [END get_config_values]
        }
    }

    @Override
    public long getLongValue(final String var) {
        return getLongValue(var, 0);
    }

    @Override
    public long getLongValue(final String var, long defaultValue) {
        // Once remote config exists, its value wins and defaultValue is ignored. Before that,
        // "InterstitialCd" gives 300, "BackToMainAd" gives 1, and any other key returns
        // defaultValue; var must not be null on this path. Example: before init,
        // getLongValue("InterstitialCd") returns 300 and getLongValue("x", 5) returns 5.
        if (mFirebaseRemoteConfig != null) {
            defaultValue = mFirebaseRemoteConfig.getLong(var);
        } else if (var.equals("InterstitialCd")) {
            defaultValue = 300;
        } else if (var.equals("BackToMainAd")) {
            defaultValue = 1;
        }
        return defaultValue;
    }

    @Override
    public double getDouble(final String var) {
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getDouble(var);
        }
        // Before init, every key reads as 0.
        return 0;
    }

    @Override
    public String getStrValue(final String var) {
        // Before init, every key reads as an empty string.
        return mFirebaseRemoteConfig != null ? mFirebaseRemoteConfig.getString(var) : "";
    }

    public void getTestToken() {
        // Passing true forces a fresh token rather than a cached one; the result is only written
        // to the debug log.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(Task<InstallationTokenResult> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    NFDebug.LogD("FBRemoteConfig Installation auth token: " +
                            task.getResult().getToken());

                } else {
                    NFDebug.LogD("FBRemoteConfig Unable to get Installation auth token");
                }
            }
        });
    }
}
