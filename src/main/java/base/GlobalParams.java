package base;

import com.nf.ad.data.AdRevenueData;
import com.nf.adapter.BaseAdapter;

import events.AdRevenueEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the attribution libraries: the ad revenue, events and purchases they are told about, and
 * the session parameters handed to them at start.
 */
public class GlobalParams extends BaseAdapter {
    public static Map<String, String> sessionParams = new HashMap<>();

    public static void clearSessionParams() {
        sessionParams.clear();
    }

    public void onAdRevenue(AdRevenueData data) {
        trackAdRevenue(data);
    }

    public void trackAdRevenue(AdRevenueEvent event) {
    }

    public void trackEvent(String eventName) {
    }

    public void trackRevenue(String currency, double amount, Object purchase) {
    }
}
