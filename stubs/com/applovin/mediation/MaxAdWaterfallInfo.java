/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
