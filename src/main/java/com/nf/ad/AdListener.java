package com.nf.ad;

/**
 * Receives an ad library's events. Status events and rewards must be handled; revenue,
 * impressions and the SDK start are optional.
 */
public abstract class AdListener {
    public abstract void AdStatusListen(AdInfo info);

    public abstract void OnVideoAdReward(AdInfo info);

    public void onAdRevenueListen(AdInfo info) {
    }

    public void onAdImpressionListen(AdInfo info) {
    }

    public void InitStartSdk() {
    }

    public void InitSdkFinish() {
    }
}
