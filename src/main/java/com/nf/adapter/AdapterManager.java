/*
 * Keeps a thread-safe registry of adapter objects keyed by string and hands them out cast to the
 * type each caller expects. Adapters arrive through putAdapter or through the load methods. Those
 * methods build optional modules by class name with ReflectUtil, passing the getInstance method
 * name and the stored activity, and register them under fixed keys only when an instance comes
 * back. The pay and Firebase getters cache their first non-null lookup in fields. setActivity
 * should run before the load and has checks, since they all pass the current activity.
 */
package com.nf.adapter;

import android.app.Activity;

import base.GlobalParams;
import config.LocalConfig;
import lib.TypedLib;

import util.ReflectUtil;

import com.nf.ad.AdBase;
import com.nf.notification.NFNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pay.PayChannel;

public class AdapterManager {

    public final ConcurrentHashMap<String, BaseAdapter> adapters = new ConcurrentHashMap<String, BaseAdapter>() {};
    public PayChannel billingLib;
    public LocalConfig firebaseLib;
    public String instanceMethodName = "getInstance";
    public Class<?>[] getInstanceParamTypes = {int.class, String.class};
    public Activity activity;
    public String localNotificationClassName = "com.push.service.LocalNotification";

    public void putAdapter(String key, BaseAdapter value) {
        adapters.put(key, value);
    }

    /**
     * Returns null for an unknown key; a registered entry of another type makes the cast throw
     * ClassCastException. The other typed getters below follow the same pattern.
     */
    public GlobalParams getAdapterLib(String key) {
        if (adapters.containsKey(key))
            return (GlobalParams) adapters.get(key);
        return null;
    }

    public boolean hasHippoMutualPush() {
        return ReflectUtil.createInstance("com.nf.hippo.mutual.HPMutualPush", instanceMethodName, activity) != null;
    }

    public boolean hasNFLocation() {
        return ReflectUtil.createInstance("com.nf.location.NFLocation", instanceMethodName, activity) != null;
    }

    public AdBase getAd(String key) {
        if (adapters.containsKey(key))
            return (AdBase) adapters.get(key);
        return null;
    }

    public BaseAdapter getAdapter(String key) {
        if (adapters.containsKey(key))
            return adapters.get(key);
        return null;
    }

    public LocalConfig getFirebaseLib() {
        // Caches only a found entry; while nf_firebase_lib is not registered, the map is searched
        // again on every call.
        if (firebaseLib == null)
            firebaseLib = getFirebaseLibByName("nf_firebase_lib");
        return firebaseLib;
    }

    public LocalConfig getFirebaseLibByName(String key) {
        if (adapters.containsKey(key))
            return (LocalConfig) adapters.get(key);
        return null;
    }

    public TypedLib getTypedLib(String key) {
        if (adapters.containsKey(key))
            return (TypedLib) adapters.get(key);
        return null;
    }

    public PayChannel getPayLib() {
        // Keys are tried in a fixed order, the first present one wins, and payType is set to
        // match. Example: with both nf_google_pay_lib and nf_google_play_lib registered, the
        // google pay entry is returned with payType 2. A miss is not cached, and a later
        // putAdapter does not replace a channel that is already cached.
        if (billingLib == null) {
            if (adapters.containsKey("nf_google_pay_lib")) {
                billingLib = (PayChannel) adapters.get("nf_google_pay_lib");
                billingLib.payType = 2;
            } else if (adapters.containsKey("nf_google_play_lib")) {
                billingLib = (PayChannel) adapters.get("nf_google_play_lib");
                billingLib.payType = 1;
            } else if (adapters.containsKey("nf_amazon_appstrore_lib")) {
                billingLib = (PayChannel) adapters.get("nf_amazon_appstrore_lib");
                billingLib.payType = 3;
            }
        }
        return billingLib;
    }

    /**
     * Returns the live registry map itself, not a copy.
     */
    public Map<String, BaseAdapter> getAdapters() {
        return adapters;
    }

    /**
     * initialized tells that an activity was set before: the start-up steps done once have run.
     */
    public void setActivity(Activity mActivity) {
        // Example: a first setActivity(a) leaves initialized false, and a second call
        // setActivity(b) makes it true. A later setActivity(null) keeps it true, and one more call
        // after that resets it to false because the stored activity is then null.
        this.initialized = this.activity != null;
        this.activity = mActivity;
    }

    public boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The remote "MoreGameList" changed: the more-games library refreshes its list.
     */
    public void refreshMoreGames() {
        NFNotification.PushData("HPMutual", "MoreGameList");
    }

    public void loadLocalNotification() {
        // A null result leaves the registry unchanged, so an absent module simply has no entry
        // under its key; the other load methods work the same way.
        BaseAdapter localNotification = ReflectUtil.createInstance(localNotificationClassName, instanceMethodName, activity);
        if (localNotification != null)
            adapters.put("LocalNotification", localNotification);
    }

    public void loadHippoAnalytics() {
        BaseAdapter hippoAnalytics = ReflectUtil.createInstance("com.nf.hippo.analytics.HPAnalytics", instanceMethodName, activity);
        if (hippoAnalytics != null)
            adapters.put("HippoAnalytics", hippoAnalytics);
    }

    public void loadGooglePlayCore() {
        BaseAdapter googlePlayCoreManager = ReflectUtil.createInstance("com.nf.google.GooglePlayCoreManager", instanceMethodName,
                        activity);
        if (googlePlayCoreManager != null)
            adapters.put("nf_google_play_core_lib", googlePlayCoreManager);
    }

    public void loadGooglePlayGames() {
        BaseAdapter googlePlayGames = ReflectUtil.createInstance("com.nf.google.NFGPGames", instanceMethodName, activity);
        if (googlePlayGames != null)
            adapters.put("nf_google_play_games_lib", googlePlayGames);
    }

    public void loadByteplus() {
        BaseAdapter bytePlusManager = ReflectUtil.createInstance("com.nf.byteplus.BytePlusManager", instanceMethodName, activity);
        if (bytePlusManager != null)
            adapters.put("nf_byteplus_lib", bytePlusManager);
    }

}
