/*
 * Stand-in for Firebase Analytics: records each event, user property and consent setting, and
 * prints it. Nothing leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every event, user property and consent setting is kept in the public lists and maps of one
 * in-memory instance, and logEvent checks no name or parameter limits, which Firebase enforces.
 */
public class FirebaseAnalytics {
    public enum ConsentType {ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION}

    public enum ConsentStatus {GRANTED, DENIED}

    private static FirebaseAnalytics instance;
    /** Each logged event as {name, parameters}. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();
    public final Map<ConsentType, ConsentStatus> consent = new ConcurrentHashMap<>();
    public boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(new Object[]{name, copy});
        System.out.println("[firebase analytics] event " + name + " " + copy);
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        System.out.println("[firebase analytics] user property " + name + "=" + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> settings) {
        consent.putAll(settings);
        System.out.println("[firebase analytics] consent " + settings);
    }
}
