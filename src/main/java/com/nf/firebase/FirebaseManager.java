/*
 * Runs Firebase Analytics for the app on top of the remote config layer it extends. The singleton
 * registers itself as the "nf_firebase_lib" adapter. An InitAnalytics call then subscribes the bus
 * handlers, initializes analytics with base user properties and, given a nonzero defaults
 * resource, starts remote config. Events arrive either by direct calls or through
 * "Firebase_onEvent", and every path ends in logEventNoRun, which sends only after initialization.
 * Ad revenue is reported per impression and also summed in stored settings until a threshold is
 * reached.
 */
package com.nf.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.adapter.AdapterManager;
import com.nf.cinterface.CallBack1;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pool.NFThreadPool;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.Util;

public class FirebaseManager extends FBRemoteConfig {

    private static FirebaseManager instance;
    private boolean isFirebase = false;
    private Activity appActivity;
    private String mFavoriteFood;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String KEY_FAVORITE_FOOD = "favorite_food";
    /**
     * When true, onEvent hands the send to the thread pool instead of running on the caller's
     * thread.
     */
    public boolean isOpenRunSend = false;

    /**
     * Registration with AdapterManager happens only when the instance is first created.
     */
    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
            AdapterManager.AddAdapters("nf_firebase_lib", instance);
        }
        return instance;
    }

    //Static init
    public static void InitAnalytics(Activity activity) {
        // The overloads fill in defaults: resourceId 0 (no remote config), no callback, no token
        // log and a 60 second fetch timeout.
        FirebaseManager.getInstance().initAnalytics(activity, 0, null, false, 60);
    }

    public static void InitAnalytics(Activity activity, int resourceId, CallBack1 callBack) {
        FirebaseManager.getInstance().initAnalytics(activity, resourceId, callBack, false, 60);
    }

    public static void InitAnalytics(Activity activity, int resourceId, CallBack1 callBack, boolean isGetToken) {
        FirebaseManager.getInstance().initAnalytics(activity, resourceId, callBack, isGetToken, 60);
    }

    public static void InitAnalytics(Activity activity, int resourceId, CallBack1 callBack, int timeout) {
        FirebaseManager.getInstance().initAnalytics(activity, resourceId, callBack, false, timeout);
    }

    public static void InitAnalytics(Activity activity, int resourceId, CallBack1 callBack, boolean isGetToken, int timeout) {
        FirebaseManager.getInstance().initAnalytics(activity, resourceId, callBack, isGetToken, timeout);
    }

    public void initAnalytics(Activity activity) {
        initAnalytics(activity, 0, null, false, 60);
    }

    public void initAnalytics(Activity activity, int resourceId, CallBack1 callBack) {
        initAnalytics(activity, resourceId, callBack, false, 60);
    }

    /**
     * Replaces the shared callback on each call. Everything after the first check runs on every
     * call; only appActivity keeps its first value.
     */
    protected void initAnalytics(final Activity activity, final int resourceId, CallBack1 callBack, final boolean isGetToken, final int timeout) {
        if (appActivity == null) {
            appActivity = activity;
        }
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        NFNotification.Subscribe("Firebase_setUserProperty", this, "setUserProperty");
        isFirebase = true;
        mCallBack = callBack;
        // When this manifest flag is false, Firebase is initialized explicitly before analytics is
        // fetched.
        boolean auto = AppInfoUtil.getMetaData(activity, "google_analytics_ssaid_collection_enabled");
        NFDebug.LogI("firebase auto init " + auto);
        if (!auto) {
            NFDebug.LogI("nf_firebase_lib", "firebase auto init false set init");
            FirebaseApp.initializeApp(appActivity);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(appActivity);
        mFirebaseAnalytics.setUserProperty("Channel", AppInfoUtil.getChannelId());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
        // A value saved earlier in default preferences is sent again as the "favorite_food" user
        // property.
        String favoriteFood = getUserFavoriteFood();
        if (favoriteFood != null) {
            setUserFavoriteFood(favoriteFood);
        }
        // With resourceId 0, remote config is skipped and the inherited getters keep their
        // fallback values.
        if (resourceId != 0) {
            initFirebaseRemoteConfig(appActivity, resourceId, isGetToken, timeout);
        }
        // Subscribed last, so an "Init" query is answered only after the steps above ran without
        // throwing.
        NFNotification.Subscribe("Firebase_GetData", this, "getEvent");
    }

    //分页键
    public void onPageStart(String pageName) {
        // Page views are logged as the standard view_item event, with the page name as item_name.
        if (mFirebaseAnalytics != null && isFirebase) {
            // 键名1：item_name
            // 参数值1：pageName
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, pageName);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    //模拟关卡
    public void onLevel(String level) {
        if (mFirebaseAnalytics != null && isFirebase) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
            // Set as a default parameter, so the level name is attached to every later event
            // rather than logged as an event of its own.
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
        }
    }

    /**
     * Answers bus queries: "Init" yields true, and any other type or a null event yields null.
     */
    private Object getEvent(NFEvent nfEvent) {
        if (nfEvent != null) {
            switch (nfEvent.mType) {
                case "Init":
                    return true;
            }
        }
        return null;
    }

    private void onEvent(NFEvent event) {
        if (event != null) {
            // The two named types carry an NFBundle or an AdInfo; any other type must carry the
            // event id at index 0 and a Bundle at index 1.
            if (event.mType.equals("LogEvent_NFBundle")) {
                NFBundle nfBundle = (NFBundle) event.getObject(1);
                onEvent(event.getString(0), nfBundle.bundle());
            } else if (event.mType.equals("LogEvent_AdInfo")) {
                analyticsAdTaiChi((AdInfo) event.getObject(0));
            } else {
                onEvent(event.getString(0), (Bundle) event.getObject(1));
            }
        }
    }

    private void setUserProperty(final NFEvent event) {
        if (event != null && mFirebaseAnalytics != null && isFirebase) {
            mFirebaseAnalytics.setUserProperty(event.getString(0), event.getString(1));
        }
    }

    @Override
    public void onEvent(final String eventId1, final Bundle params) {
        if (isOpenRunSend) {
            NFThreadPool.Submit("FBLogEvent", new Runnable() {
                @Override
                public void run() {
                    String eventId = eventId1;
                    if (Util.isNumeric(eventId)) {
                        eventId = "e_" + eventId;
                    }
                    logEventNoRun(eventId, params);
                }
            }, eventId1);
        } else {
            String eventId = eventId1;
            if (Util.isNumeric(eventId)) {
                eventId = "e_" + eventId;
            }
            logEventNoRun(eventId, params);
        }
    }

    /**
     * Unlike onEvent, this always uses the pool and sends the name unchanged, with no numeric
     * prefix.
     */
    public void LogEvent(final String eventName, final Bundle params) {
        NFThreadPool.Submit("FBLogEvent", new Runnable() {
            @Override
            public void run() {
                logEventNoRun(eventName, params);
            }
        }, eventName);
    }

    /**
     * Logs the "nf_value" parameter for debugging, then sends only if analytics was set up.
     */
    private void logEventNoRun(final String eventName, final Bundle params) {
        if (params != null) {
            NFDebug.LogD("nf_firebase_lib", eventName + "; value=" + params.getString("nf_value"));
        } else {
            NFDebug.LogD("nf_firebase_lib", eventName);
        }
        if (mFirebaseAnalytics != null && isFirebase) {
            mFirebaseAnalytics.logEvent(eventName, params);
        }
    }

    /**
     * Returns null before appActivity is set, or when nothing was saved.
     */
    private String getUserFavoriteFood() {
        if (appActivity != null) {
            return PreferenceManager.getDefaultSharedPreferences(appActivity).getString(KEY_FAVORITE_FOOD, null);
        }
        return null;
    }

    private void setUserFavoriteFood(String food) {
        mFavoriteFood = food;
        if (appActivity != null) {
            // apply writes the preference asynchronously.
            PreferenceManager.getDefaultSharedPreferences(appActivity).edit().putString(KEY_FAVORITE_FOOD, food).apply();
            mFirebaseAnalytics.setUserProperty("favorite_food", mFavoriteFood);
        }
    }

    /**
     * Each impression is logged at once, and its revenue is also added to the float kept under
     * "TaichiTroasCache". Once that sum reaches 0.01 it is sent as Total_Ads_Revenue_001 and reset
     * to 0; otherwise it is stored for the next impression. Example: a cache of 0.004 plus 0.003
     * gives 0.007, which is stored; a later 0.005 makes 0.012, which is sent and cleared.
     */
    public void analyticsAdTaiChi(AdInfo adInfo) {
        //上报广告收益值
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, adInfo.mRevenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putString("ad_platform", adInfo.mAdPlatform);
        bundle.putString("ad_source", adInfo.adSourceName);
        bundle.putString("ad_format", adInfo.mFormat);
        logEventNoRun("Ad_Impression_Revenue", bundle);
        //上报Total_Ads_Revenue_001事件
        float cacheV = (float) (NFSetting.GetFloat("TaichiTroasCache") + adInfo.mRevenue);
        // The sum is cast to float before this check, so the threshold is compared at float
        // precision.
        if (cacheV >= 0.01) {
            Bundle bundle1 = new Bundle();
            bundle1.putDouble(FirebaseAnalytics.Param.VALUE, cacheV);
            bundle1.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            logEventNoRun("Total_Ads_Revenue_001", bundle1);
            //恢复变量
            NFSetting.SetFloat("TaichiTroasCache", 0f);
        } else {
            NFSetting.SetFloat("TaichiTroasCache", cacheV);
        }
    }

}
