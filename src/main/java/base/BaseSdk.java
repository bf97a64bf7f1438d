package base;

import events.AdRevenueEvent;

/**
 * Base of an attribution SDK wrapper that handles data events: ad revenue reaches onDataEvent.
 */
public class BaseSdk extends GlobalParams {
    public String mGoogleAdId;
    public String mAdId;

    @Override
    public void trackAdRevenue(AdRevenueEvent event) {
        onDataEvent(event);
    }

    public void onDataEvent(AdRevenueEvent event) {
    }
}
