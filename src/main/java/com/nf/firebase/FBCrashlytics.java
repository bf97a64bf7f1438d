/*
 * Sets up Crashlytics once for the app and turns a message bus into its logging and tracing entry
 * point. InitActivity initializes the single instance. That enables collection, subscribes
 * onDataLogEvent to "Firebase_Data_Log" and wires in the performance adapter. After that, any code
 * can log, record exceptions, or start and stop traces by pushing typed events on that channel.
 * Trace calls go by reflection to the private start and stop methods of the adapter registered
 * under "nf_firebase_performance_lib", so the tracing work itself lives in that adapter.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import service.ServiceLocator;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import util.ChannelManager;
import util.Logger;
import util.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FBCrashlytics {

    private static FBCrashlytics instance;
    FirebaseCrashlytics mCrashlytics;
    private static final String TAG = "FBCrashlytics";
    private boolean mInit = false;

    public static void InitActivity(Activity activity, boolean testCrash) {
        FBCrashlytics.getInstance().initActivity(activity, testCrash);
    }

    private static FBCrashlytics getInstance() {
        if (instance == null) {
            instance = new FBCrashlytics();
        }
        return instance;
    }

    /**
     * The activity from the first call is kept; later calls with another activity do not replace
     * it.
     */
    private Activity appActivity;

    private void initActivity(Activity activity, boolean testCrash) {
        if (appActivity == null) {
            appActivity = activity;
        }
        try {
            if (mInit) {
                return;
            }
            // Set before the work below, so any second call returns at once, even if this attempt
            // threw partway through.
            mInit = true;
            // When this setting is false, Firebase is initialized explicitly with the stored
            // activity before Crashlytics is fetched.
            boolean isAuto = ChannelManager.getBoolean("firebase_performance_collection_enabled");
            if (!isAuto) {
                Logger.info("nf_firebase_lib", "firebase auto init false set init");
                FirebaseApp.initializeApp(appActivity);
            }
            mCrashlytics = FirebaseCrashlytics.getInstance();
            mCrashlytics.setCrashlyticsCollectionEnabled(true);
            // Subscribed by method name; from here on, events on this channel reach
            // onDataLogEvent.
            NFNotification.Subscribe("Firebase_Data_Log", this, "onDataLogEvent");
            testLog("Activity created");
            initPerformance();
            if(testCrash) {
                testCrash();
            }
        } catch (Exception e) {
            // Failures are sent back through the same channel as a "LogException" event rather
            // than thrown to the caller.
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    private void onDataLogEvent(NFEvent nfEvent) {
        if (nfEvent != null) {
            // Unknown types are ignored. "LogException" expects a Throwable as the object. The
            // other types read a string, which the perf types use as the trace key.
            switch (nfEvent.mType) {
                case "LogNormal":
                    testLog(nfEvent.getString());
                    break;
                case "LogException":
                    recordException((Throwable) nfEvent.getObject());
                    break;
                case "LogExceptionStr":
                    recordException(new Exception(nfEvent.getString()));
                    break;
                case "LogPerfStart":
                    startPerformance(nfEvent.getString());
                    break;
                case "LogPerfStop":
                    stopPerformance(nfEvent.getString());
                    break;
            }
        }
    }

    /**
     * Throws and catches a NullPointerException and routes it through the bus, so it is recorded
     * as a non-fatal exception instead of crashing the app.
     */
    private void testCrash() {
        testLog("testCrash.");
        try {
            throw new NullPointerException();
        } catch (NullPointerException e) {
            testLog("NPE caught!");
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * Needs mCrashlytics, which initActivity sets; calling this earlier fails.
     */
    private void testLog(String content) {
        mCrashlytics.log(content);
    }

    private void recordException(Throwable throwable) {
        mCrashlytics.recordException(throwable);
    }

    //Performance-------------

    Method startPerformanceMethod;
    Method stopPerformanceMethod;

    /**
     * Obtains the performance adapter through ReflectUtil by class name and factory method,
     * registers it for later lookup, and caches its start and stop methods. If the adapter is not
     * created or a method is not found, the method fields stay null and trace events are ignored.
     */
    public void initPerformance() {
        BaseAdapter adapters = ReflectUtil.createInstance("com.nf.fb.perf.FBPerformance", "getInstance", appActivity);
        if (adapters != null) {
            ServiceLocator.getAdapterManager().putAdapter("nf_firebase_performance_lib", adapters);
            try {
                startPerformanceMethod = adapters.getClass().getDeclaredMethod("startPerformance", String.class);
                stopPerformanceMethod = adapters.getClass().getDeclaredMethod("stopPerformance", String.class);
                // The adapter's methods are private, so access checks must be lifted before
                // invoke.
                startPerformanceMethod.setAccessible(true);
                stopPerformanceMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPerformance(final String key) {
        if (startPerformanceMethod != null) {
            try {
                // The adapter is fetched again from the locator by the name it was registered
                // under in initPerformance.
                BaseAdapter adapters = ServiceLocator.getAdapterManager().getAdapter("nf_firebase_performance_lib");
                startPerformanceMethod.invoke(adapters, key);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopPerformance(final String key) {
        if (stopPerformanceMethod != null) {
            try {
                BaseAdapter adapters = ServiceLocator.getAdapterManager().getAdapter("nf_firebase_performance_lib");
                stopPerformanceMethod.invoke(adapters, key);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
