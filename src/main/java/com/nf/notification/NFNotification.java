package com.nf.notification;

import analytics.AnalyticsChannel;

import com.nf.event.NFEvent;
import com.nf.util.NFBundle;

import events.EventListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import util.Logger;

/**
 * The program's event bus. A message goes to a key (a notification name or an analytics
 * channel), with a type and arguments, and reaches every receiver of that key at once, on the
 * caller's thread; the first answer that is not null is returned. Keys of libraries that are not
 * in the app have no receiver: their messages are dropped. The instance is the analytics facade
 * that the ServiceLocator hands out.
 */
public final class NFNotification {
    private interface Receiver {
        Object receive(NFEvent event) throws Exception;
    }

    private static final NFNotification INSTANCE = new NFNotification();
    private static final Map<String, List<Receiver>> RECEIVERS = new ConcurrentHashMap<>();
    private static final Map<String, String> ALIASES = new HashMap<>();

    static {
        ALIASES.put("Firebase_onEvent", AnalyticsChannel.FirebaseEvent.name());
        ALIASES.put("Firebase_setUserProperty", AnalyticsChannel.FirebaseEvent.name());
        ALIASES.put("Firebase_Data_Log", AnalyticsChannel.FBCrashlytics.name());
        ALIASES.put("Adjust_Event", AnalyticsChannel.AdjustEvent.name());
        ALIASES.put("postCatchedException", AnalyticsChannel.BuglyEvent.name());
        ALIASES.put("Bugly_Log_Error", AnalyticsChannel.BuglyEvent.name());
        ALIASES.put("ShuShuOnEvent", AnalyticsChannel.ShuShuEvent.name());
    }

    private NFNotification() {
    }

    public static NFNotification getInstance() {
        return INSTANCE;
    }

    private static String key(String name) {
        String alias = ALIASES.get(name);
        return alias != null ? alias : name;
    }

    private static void add(String name, Receiver receiver) {
        RECEIVERS.computeIfAbsent(key(name), k -> new CopyOnWriteArrayList<>()).add(receiver);
    }

    /**
     * Delivers the key's messages to target's method of that name, which takes one NFEvent; the
     * method may be private.
     */
    public static void Subscribe(String name, Object target, String methodName) {
        try {
            Method method = target.getClass().getDeclaredMethod(methodName, NFEvent.class);
            method.setAccessible(true);
            add(name, event -> method.invoke(target, event));
        } catch (NoSuchMethodException e) {
            Logger.error("nf_common_lib", "Subscribe ", name, ": no method ", methodName);
        }
    }

    private static Object post(String name, String type, Object[] args) {
        List<Receiver> receivers = RECEIVERS.get(key(name));
        if (receivers == null) {
            Logger.debug("nf_common_lib", "no receiver for ", name, " ", type);
            return null;
        }
        NFEvent event = new NFEvent(type, args);
        Object answer = null;
        for (Receiver receiver : receivers) {
            try {
                Object result = receiver.receive(event);
                if (answer == null) {
                    answer = result;
                }
            } catch (Exception e) {
                Logger.error("nf_common_lib", "receiver of ", name, " ", type, " failed: ", e);
            }
        }
        return answer;
    }

    public static void PushData(String name, String type, Object... args) {
        post(name, type, args);
    }

    public static boolean PushGetBool(String name, String type) {
        return Boolean.TRUE.equals(post(name, type, null));
    }

    /**
     * The first answer, or "" when no receiver answers.
     */
    public static Object PushGetObject(String name, String type, Object... args) {
        Object answer = post(name, type, args);
        return answer != null ? answer : "";
    }

    public static String PushGetString(String name, String type, Object... args) {
        return String.valueOf(PushGetObject(name, type, args));
    }

    // The analytics facade: each form posts to the channel's key with its arguments in order.

    public void addListener(AnalyticsChannel channel, EventListener listener) {
        add(channel.name(), event -> {
            listener.onEvent(event);
            return null;
        });
    }

    public void dispatch(AnalyticsChannel channel, String type, Object... args) {
        post(channel.name(), type, args);
    }

    /**
     * A named analytics event with its parameters, as a "LogEvent_NFBundle" message.
     */
    public void sendEvent(AnalyticsChannel channel, String eventName, NFBundle bundle) {
        post(channel.name(), "LogEvent_NFBundle", new Object[]{eventName, bundle});
    }
}
