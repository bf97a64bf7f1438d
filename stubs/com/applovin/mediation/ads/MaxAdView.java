/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInAd;
import com.applovin.mediation.StandInError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner: a view that loads an ad and, once loaded and refreshing (on screen), counts its
 * impression (displayed, then paid).
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    public final Map<String, String> extraParameters = new HashMap<>();
    private StandInAd loaded;
    private boolean displayed;
    private boolean refreshing = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        // Shows a fixed green "Ad" label in place of any creative, unlike the MAX SDK, which
        // renders the ad it loads.
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        AppLovinSdk.MAIN.postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new StandInError(StandInError.NO_FILL, "No fill: no ad unit id"));
                return;
            }
            loaded = new StandInAd(adUnitId, MaxAdFormat.BANNER);
            displayed = false;
            listener.onAdLoaded(loaded);
            if (refreshing) {
                display();
            }
        }, AppLovinSdk.LOAD_MILLIS);
    }

    private void display() {
        if (loaded != null && !displayed && getVisibility() == VISIBLE) {
            displayed = true;
            StandInAd ad = loaded;
            AppLovinSdk.MAIN.post(() -> ad.display(listener, revenueListener));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (refreshing) {
            display();
        }
    }

    /**
     * Only shows the ad already loaded, if not yet shown; nothing here loads a new ad on a timer,
     * unlike the MAX SDK, whose auto-refresh keeps loading new banners.
     */
    public void startAutoRefresh() {
        refreshing = true;
        display();
    }

    public void stopAutoRefresh() {
        refreshing = false;
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }
}
