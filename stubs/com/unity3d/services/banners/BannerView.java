/*
 * Stand-in for Unity Ads' banner view, which a MAX banner may hold: a view that can be destroyed.
 */
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
