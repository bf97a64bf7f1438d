/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 0.0005);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0.01);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0.02);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0.005);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0.001);
    private final String label;
    /** What one impression of this format pays, in USD. */
    public final double price;

    private MaxAdFormat(String label, double price) {
        this.label = label;
        this.price = price;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A banner as wide as the screen: 90 dp high on a screen 728 dp wide or more, else 50 dp.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(metrics.widthPixels / metrics.density >= 728 ? 90 : 50);
    }
}
