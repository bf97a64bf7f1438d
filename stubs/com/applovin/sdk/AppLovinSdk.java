/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    /** How long an ad takes to load, and the SDK to start. */
    public static final long LOAD_MILLIS = 500;
    /** How long a full-screen ad plays before it closes by itself. */
    public static final long PLAY_MILLIS = 5000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;
    private AppLovinSdkSettings settings;
    private boolean initialized;
    public String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
            instance.settings = new AppLovinSdkSettings(context);
        }
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = getInstance(context);
        sdk.settings = settings;
        return sdk;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        MAIN.postDelayed(() -> {
            initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }, LOAD_MILLIS);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        System.out.println("[applovin] mediation debugger shown");
    }
}
