/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation;

public class StandInError implements MaxError {
    /** No ad to serve: the ad unit id is empty. */
    public static final int NO_FILL = 204;
    /** The ad is not loaded. */
    public static final int AD_NOT_READY = -24;
    private final int code;
    private final String message;

    public StandInError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }
}
