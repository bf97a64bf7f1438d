/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation;

public class MaxReward {
}
