/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInAd;
import com.applovin.mediation.StandInError;
import com.applovin.sdk.AppLovinSdk;

/**
 * A full-screen ad: loads one ad, shows it (displayed, then paid), and closes it when it has
 * played PLAY_MILLIS, or earlier when the user closes it.
 */
public class FullscreenAd {
    /** The full-screen ad on screen, if any. */
    public static FullscreenAd current;
    final String adUnitId;
    final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    StandInAd loaded;
    StandInAd showing;
    private final Runnable playedToEnd = () -> finish(true);

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AppLovinSdk.MAIN.postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new StandInError(StandInError.NO_FILL, "No fill: no ad unit id"));
            } else {
                loaded = new StandInAd(adUnitId, format);
                listener.onAdLoaded(loaded);
            }
        }, AppLovinSdk.LOAD_MILLIS);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        if (loaded == null) {
            StandInAd ad = new StandInAd(adUnitId, format);
            AppLovinSdk.MAIN.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new StandInError(StandInError.AD_NOT_READY, "Ad not ready"));
                }
            });
            return;
        }
        showing = loaded;
        loaded = null;
        current = this;
        StandInAd ad = showing;
        AppLovinSdk.MAIN.post(() -> ad.display(listener, revenueListener));
        AppLovinSdk.MAIN.postDelayed(playedToEnd, AppLovinSdk.PLAY_MILLIS);
    }

    /** The user closes the ad before it has played to the end. */
    public void close() {
        finish(false);
    }

    void onPlayedToEnd(StandInAd ad) {
    }

    private void finish(boolean completed) {
        if (showing == null) {
            return;
        }
        AppLovinSdk.MAIN.removeCallbacks(playedToEnd);
        StandInAd ad = showing;
        showing = null;
        if (current == this) {
            current = null;
        }
        if (completed) {
            onPlayedToEnd(ad);
        }
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }
}
