package b9;

import analytics.AnalyticsChannel;

import com.nf.util.NFBundle;

import service.ServiceLocator;

/**
 * Logs a library's event to Firebase, with the library, a value and a count as parameters.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String lib, String eventName, String value, int count) {
        NFBundle bundle = NFBundle.create("nf_lib", lib);
        bundle.putString("nf_value", value);
        bundle.putInt("nf_count", count);
        ServiceLocator.getAnalytics().sendEvent(AnalyticsChannel.FirebaseEvent, eventName, bundle);
        bundle.recycle();
    }
}
