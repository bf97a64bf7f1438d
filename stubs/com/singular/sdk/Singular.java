/*
 * Stand-in for the Singular SDK: starts with whatever config it is given (nothing is checked), then
 * records and prints the events, revenue and ad revenue it is given while tracking is on.
 */
package com.singular.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Singular {
    public static SingularConfig config;
    public static boolean trackingStopped;
    public static boolean optedIn;
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final List<Object[]> revenues = new CopyOnWriteArrayList<>();
    public static final List<String> adRevenues = new CopyOnWriteArrayList<>();

    private Singular() {
    }

    private static boolean tracking() {
        return config != null && !trackingStopped;
    }

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        System.out.println("[singular] started");
        return true;
    }

    public static void event(String name) {
        if (tracking()) {
            events.add(name);
            System.out.println("[singular] event " + name);
        }
    }

    public static void revenue(String currency, double amount, Object purchase) {
        if (tracking()) {
            revenues.add(new Object[]{currency, amount, purchase});
            System.out.println("[singular] revenue " + amount + " " + currency);
        }
    }

    public static void adRevenue(SingularAdData data) {
        if (tracking()) {
            adRevenues.add(data.toString());
            System.out.println("[singular] ad revenue " + data);
        }
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    /**
     * The flag is a plain static field, so it resets when the process restarts, whereas the real
     * SDK keeps tracking stopped across launches.
     */
    public static void stopAllTracking() {
        trackingStopped = true;
    }

    public static void trackingOptIn() {
        optedIn = true;
    }
}
