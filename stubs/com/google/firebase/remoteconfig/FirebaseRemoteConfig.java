/*
 * Stand-in for Firebase Remote Config. The defaults come from the app's defaults XML; a fetch
 * takes a network round trip (FETCH_MILLIS) and activates what the server published since the
 * last one. publish plays the server: it stores new values and
 * tells the real-time listeners which keys changed.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    public static final long FETCH_MILLIS = 4000;
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> published = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    public FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        return Task.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int xmlResId) {
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                    } else if ("value".equals(tag) && key != null) {
                        defaults.put(key, "");
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag) && key != null) {
                        defaults.put(key, parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return Task.forResult(null);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public synchronized void publish(Map<String, String> values) {
        published.putAll(values);
        // Every key passed is reported, even one whose value is unchanged, whereas the real SDK
        // reports only keys that differ from the activated config.
        ConfigUpdate info = new ConfigUpdate(new java.util.HashSet<>(values.keySet()));
        for (ConfigUpdateListener listener : listeners) {
            main.post(() -> listener.onUpdate(info));
        }
    }

    public Task<Boolean> activate() {
        Task<Boolean> task = new Task<>();
        synchronized (this) {
            boolean changed = !published.isEmpty();
            active.putAll(published);
            published.clear();
            task.setResult(changed);
        }
        return task;
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Boolean> task = new Task<>();
        // The delay is always FETCH_MILLIS and the stored settings are never read, so no fetch
        // timeout or minimum fetch interval applies as in the real SDK, and this task never fails.
        main.postDelayed(() -> activate().addOnCompleteListener(t -> task.setResult(t.getResult())), FETCH_MILLIS);
        return task;
    }

    /**
     * This returns nothing, so a listener can't be removed; the real method returns a registration
     * whose remove() detaches it.
     */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue(), 1));
        }
        for (Map.Entry<String, String> entry : active.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue(), 2));
        }
        return all;
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
