/*
 * Stand-in for Firebase Crashlytics: records each log line and non-fatal exception, and prints it.
 */
package com.google.firebase.crashlytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each log line and exception is kept in memory whatever collectionEnabled holds, while
 * Crashlytics holds back uploads while collection is off.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
    public boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        logs.add(message);
        System.out.println("[crashlytics] log " + message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        System.out.println("[crashlytics] non-fatal " + throwable);
    }
}
