/*
 * Holds one lazily created instance per service in static fields. Each such getter is synchronized
 * on the class, so concurrent first calls still create a single instance. initServices creates the
 * services the activity needs at once; others, such as the media and share services and the action
 * reporter, are created when first requested. Getters that delegate to another class's getInstance
 * keep no reference here, and getPromoDialog builds a new dialog on each call.
 */
package service;

import app.activity.ActivityAdManager;
import app.activity.MainThreadHandler;
import app.activity.RemoteConfig;
import app.firebase.FirebaseAnalyticsManager;
import app.nf.analytics.AnalyticsConfigManager;

import com.nf.ad.AdManager;
import com.nf.adapter.AdapterManager;
import com.nf.analytics.UniversalRBI;
import com.nf.notification.NFNotification;
import com.nf.share.ShareUtil;

import da.PromoDialog;

import report.ActionReporter;

/**
 * The composition root. Each service is created once, on first use (the Application reaches some
 * before initServices runs).
 */
public final class ServiceLocator {
    private static ActivityAdManager activityAdManager;
    private static MainThreadHandler mainThreadHandler;
    private static RemoteConfig remoteConfig;
    private static AdapterManager adapterManager;
    private static AdManager adManager;
    private static AnalyticsConfigManager analyticsConfigManager;
    private static MediaService mediaService;
    private static ShareUtil shareUtil;
    private static ActionReporter actionReporter;

    private ServiceLocator() {
    }

    /**
     * Creates the services the activity needs; safe to call on every activity creation.
     */
    public static synchronized void initServices() {
        // Each getter creates its service only while the field is null, so repeat calls build
        // nothing new; on the first run this order decides which constructors run first.
        getActivityController();
        getMainThreadHandler();
        getAdapterManager();
        getAdManager();
        getRemoteConfig();
        getSettings();
    }

    // The activity controller.

    public static synchronized ActivityAdManager getActivityController() {
        // The null check and the assignment happen under the same class lock, so two threads never
        // both construct a controller.
        if (activityAdManager == null) {
            activityAdManager = new ActivityAdManager();
        }
        return activityAdManager;
    }

    // The adapter registry.

    public static synchronized AdapterManager getAdapterManager() {
        if (adapterManager == null) {
            adapterManager = new AdapterManager();
        }
        return adapterManager;
    }

    // The UI thread.

    public static synchronized MainThreadHandler getMainThreadHandler() {
        if (mainThreadHandler == null) {
            mainThreadHandler = new MainThreadHandler();
        }
        return mainThreadHandler;
    }

    // Ads.

    public static synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        return adManager;
    }

    /**
     * Not synchronized and not cached: the instance comes from ads.AdManager itself, a different
     * class from the com.nf.ad.AdManager that getAdManager holds.
     */
    public static ads.AdManager getConsentAdapter() {
        return ads.AdManager.getInstance();
    }

    // The local config.

    public static synchronized RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }

    // Analytics.

    public static NFNotification getAnalytics() {
        // Each of these three analytics getters forwards to its class's own singleton, so no field
        // or lock is used here.
        return NFNotification.getInstance();
    }

    public static FirebaseAnalyticsManager getTracker() {
        return FirebaseAnalyticsManager.getInstance();
    }

    public static UniversalRBI getEventTracker() {
        return UniversalRBI.getInstance();
    }

    public static synchronized AnalyticsConfigManager getSettings() {
        if (analyticsConfigManager == null) {
            analyticsConfigManager = new AnalyticsConfigManager();
        }
        return analyticsConfigManager;
    }

    public static synchronized ActionReporter getActionReporter() {
        if (actionReporter == null) {
            actionReporter = new ActionReporter();
        }
        return actionReporter;
    }

    // UI services.

    public static PromoDialog getPromoDialog() {
        // PromoDialog holds no fields, so a new object on each call costs nothing and nothing
        // needs caching.
        return new PromoDialog();
    }

    /**
     * initServices never calls this getter, so the service is created the first time a caller asks
     * for it.
     */
    public static synchronized MediaService getMediaService() {
        if (mediaService == null) {
            mediaService = new MediaService();
        }
        return mediaService;
    }

    public static synchronized ShareUtil getShareService() {
        if (shareUtil == null) {
            shareUtil = new ShareUtil();
        }
        return shareUtil;
    }
}
