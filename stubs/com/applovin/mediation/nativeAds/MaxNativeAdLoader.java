/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;
import com.applovin.mediation.StandInError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Loads native ads into a given view (or a plain one); each loaded ad is paid for.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView adView) {
        AppLovinSdk.MAIN.postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new StandInError(StandInError.NO_FILL, "No fill: no ad unit id"));
                return;
            }
            MaxNativeAdView view = adView != null ? adView : new MaxNativeAdView(null, context);
            view.render(adUnitId);
            StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.NATIVE);
            listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, AppLovinSdk.LOAD_MILLIS);
    }

    public void destroy(MaxAd ad) {
    }
}
