/*
 * Puts the app's static state back to what a fresh process has, for use after each test. reset
 * walks a fixed list of class names and, for each static field, empties collections and maps in
 * place and clears other plain fields. Three singleton objects are kept but have their own fields
 * cleared: the PlayGames LEADERBOARDS and SNAPSHOTS objects and ProcessLifecycleOwner's INSTANCE.
 * The lifecycle owner's state is then set back to INITIALIZED, and NFNotification's RECEIVERS map
 * is emptied.
 */
package support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Robolectric runs the tests of a class in one process, and the app keeps its singletons in
 * statics: after each test they go back to what a fresh process has.
 */
public final class Statics {
    /**
     * Each name is loaded with Class.forName, so a name that does not resolve makes reset throw
     * ClassNotFoundException. Loading also runs the static initializer of any class not yet
     * loaded.
     */
    private static final List<String> CLASSES = Arrays.asList(
            "service.ServiceLocator", "app.ad.track.ApplovinMaxAdapter", "app.firebase.FirebaseAnalyticsManager",
            "app.firebase.RemoteConfigController", "com.nf.pay.GooglePayService", "app.nf.adjust.AdjustManager",
            "com.nf.singular.SingularMgr", "com.nf.google.NFGPGames", "com.nf.analytics.UniversalRBI",
            "com.nf.firebase.FBCrashlytics", "com.nf.fb.perf.FBPerformance", "app.activity.MarketLauncher",
            "com.nf.service.AppUsageStatsService", "com.nf.demo.AppActivity", "com.nf.base.ClipboardActivity",
            "com.nf.service.JniService", "com.nf.jni.JniService", "base.GlobalParams", "ads.AdManager",
            "com.nf.google.GooglePlayCoreManager", "tracker.TrackerManager", "startup.AppInitializer",
            "com.nf.jni.GameDelegate", "com.nf.jni.JniBase", "permission.PermissionHelper", "util.Logger",
            "com.unity3d.player.UnityPlayer", "com.google.firebase.FirebaseApp",
            "com.google.firebase.analytics.FirebaseAnalytics", "com.google.firebase.crashlytics.FirebaseCrashlytics",
            "com.google.firebase.perf.FirebasePerformance", "com.google.firebase.installations.FirebaseInstallations",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig", "com.applovin.sdk.AppLovinSdk", "com.applovin.sdk.AppLovinPrivacySettings",
            "com.applovin.mediation.ads.FullscreenAd", "com.applovin.mediation.ads.MaxRewardedAd",
            "com.google.android.gms.games.PlayGames", "com.google.android.gms.games.PlayGamesSdk",
            "com.android.billingclient.api.BillingClient", "com.adjust.sdk.Adjust", "com.singular.sdk.Singular",
            "com.facebook.appevents.AppEventsLogger", "com.google.android.play.core.review.ReviewManager",
            "com.google.android.play.core.appupdate.AppUpdateManager");

    private Statics() {
    }

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Only static fields are handled here. Synthetic fields are not the app's state
                // and are left alone.
                if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    reset(null, field);
                }
            }
        }
        // The objects in these static fields stay in place and only their instance fields are
        // reset. Code that holds a reference to one of them then sees it cleared.
        resetInstance(Class.forName("com.google.android.gms.games.PlayGames"), "LEADERBOARDS");
        resetInstance(Class.forName("com.google.android.gms.games.PlayGames"), "SNAPSHOTS");
        // On the lifecycle owner this empties observers, sets started and resumed to 0 and
        // attached to false, so the next attach registers its callbacks again. lifecycle keeps its
        // value because it is final. state is nulled because it is neither final nor a String,
        // which is why the next lines restore it.
        resetInstance(ProcessLifecycleOwner.class, "INSTANCE");
        // Without this, getCurrentState would return null after a reset instead of INITIALIZED.
        Field state = ProcessLifecycleOwner.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(ProcessLifecycleOwner.get(), Lifecycle.State.INITIALIZED);
        // Only this one map is cleared, and NFNotification's other statics are not touched,
        // because the class is not in CLASSES.
        Field receivers = Class.forName("com.nf.notification.NFNotification").getDeclaredField("RECEIVERS");
        receivers.setAccessible(true);
        ((Map<?, ?>) receivers.get(null)).clear();
    }

    /** The game's delegate is created with its class, once per process, not by the app. */
    private static boolean isDelegateInstance(Field field) {
        // Only the field named instance declared in com.nf.service.JniService is kept. A field
        // with the same name in any other class is still reset.
        return field.getDeclaringClass().getName().equals("com.nf.service.JniService") && field.getName().equals("instance");
    }

    /**
     * Reads the object in the static field name of owner and resets its non-static, non-synthetic
     * fields by the rules of reset. getDeclaredFields lists only that class's own fields, so
     * inherited fields keep their values.
     */
    private static void resetInstance(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object instance = field.get(null);
        for (Field f : instance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                reset(instance, f);
            }
        }
    }

    /**
     * Works on the static field when owner is null and on the instance field otherwise. For
     * example, a static final List holding two entries stays the same list with none, a static int
     * count of 3 becomes 0, and a static final String TAG keeps its text.
     */
    private static void reset(Object owner, Field field) throws Exception {
        field.setAccessible(true);
        Object value = field.get(owner);
        boolean isFinal = Modifier.isFinal(field.getModifiers());
        // Collections and maps are checked before finality, so final ones are still emptied in
        // place, and every holder of the same object sees them empty.
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (!isFinal && field.getType() != String.class && !isDelegateInstance(field)) {
            // boolean becomes false, int and long become 0, and any reference becomes null. float,
            // double, byte, short and char fields keep their values.
            Class<?> type = field.getType();
            if (type == boolean.class) {
                field.setBoolean(owner, false);
            } else if (type == int.class) {
                field.setInt(owner, 0);
            } else if (type == long.class) {
                field.setLong(owner, 0);
            } else if (!type.isPrimitive()) {
                field.set(owner, null);
            }
        }
    }
}
