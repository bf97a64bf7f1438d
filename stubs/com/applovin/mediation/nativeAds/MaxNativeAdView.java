/*
 * Stand-in for the AppLovin MAX SDK (an AAR). Ads "load" after LOAD_MILLIS, show only when
 * loaded, and report through the real listener calls; see com.applovin.sdk.AppLovinSdk.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A native ad's view: the binder's layout, or a plain one, with the ad's texts filled in.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder != null) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        } else {
            addView(new TextView(context));
        }
    }

    void render(String unitId) {
        TextView title = binder != null ? findViewById(binder.titleTextViewId) : (TextView) getChildAt(0);
        if (title != null) {
            title.setText("Ad " + unitId);
        }
        if (binder != null) {
            TextView cta = findViewById(binder.callToActionButtonId);
            if (cta != null) {
                cta.setText("Install");
            }
        }
    }
}
