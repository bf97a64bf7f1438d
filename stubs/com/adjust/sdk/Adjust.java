/*
 * Stand-in for the Adjust SDK: starts with an app token (none, no start), then records and prints
 * the events and ad revenue it is given while started. Ids are made once per process.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static AdjustConfig config;
    public static final Map<String, String> globalCallbackParameters = new ConcurrentHashMap<>();
    public static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new CopyOnWriteArrayList<>();
    public static boolean resumed;
    private static final String GOOGLE_AD_ID = UUID.randomUUID().toString();
    private static final String ADID = UUID.randomUUID().toString().replace("-", "");

    private Adjust() {
    }

    private static boolean started() {
        return config != null;
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        if (adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            System.out.println("[adjust] not started: no app token");
            return;
        }
        config = adjustConfig;
        System.out.println("[adjust] started (" + adjustConfig.environment + ")");
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        globalCallbackParameters.put(key, value);
    }

    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        // The listener is called at once with a random id. Adjust reads the advertising id from
        // Google Play services in the background.
        listener.onGoogleAdIdRead(GOOGLE_AD_ID);
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(started() ? ADID : null);
    }

    public static void trackEvent(AdjustEvent event) {
        if (started()) {
            events.add(event);
            System.out.println("[adjust] event " + event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (started()) {
            adRevenues.add(adRevenue);
            System.out.println("[adjust] ad revenue " + adRevenue);
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
