/*
 * Wraps an AppLovin MAX app-open ad. initAd creates the MaxAppOpenAd for the unit, attaches the
 * event and revenue listeners and starts the first load. showAd shows the ad on the main thread
 * only when isReady holds. The listener callbacks forward each SDK event to the base class hooks
 * and, for display and revenue, also to the adapter.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import util.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.model.NFParamAd;

import app.ad.track.ApplovinMaxAdapter;

import base.AdBase;

import service.ServiceLocator;

/**
 * App-open ad. Every close or failed display starts a new load at once, a failed load one after
 * LOAD_RETRY_MILLIS.
 */
public class AdSplash extends AdBase {
    public boolean shown = false;
    public MaxAppOpenAd appOpenAd;

    public AdSplash(Activity mActivity, NFParamAd adInfo, int type) {
        super(mActivity, adInfo, type);
        mIsLoading = false;
    }

    /**
     * Posted to the main thread from showAd; placeId is passed to the SDK as the placement.
     */
    private void showAppOpen(String placeId) {
        appOpenAd.showAd(placeId);
    }

    @Override
    public void initAd() {
        if (mIsInit)
            return;
        mIsInit = true;
        if (mActivity == null) {
            // mIsInit is cleared again when there is no activity, so a later call can retry.
            mIsInit = false;
            return;
        }

        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        // A new MaxAppOpenAd is created on each successful init and is owned by this object.
        appOpenAd = new MaxAppOpenAd(GetAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(@NonNull final MaxAd sdkAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdLoaded: ", sdkAd.getAdUnitId());
                onAdSdkLoaded(sdkAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(final @NonNull MaxAd sdkAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", sdkAd.getAdUnitId());
                // The impression value is passed as 0 here, while the rewarded ad passes its
                // scaled revenue.
                onAdSdkImpression(sdkAd.getNetworkName(), 0);
                ApplovinMaxAdapter.notifyAd(18, mType, mPlaceId, "", false, sdkAd);
            }

            @Override
            public void onAdHidden(final @NonNull MaxAd sdkAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdHidden: ", sdkAd.getAdUnitId());
                onAdSdkClose(sdkAd.getNetworkName());
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(final @NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(final @NonNull String adUnitId, final @NonNull MaxError error) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdLoadFailed: ", Logger.toText(error.getCode()));
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                ApplovinMaxAdapter.getInstance().logLoadFailure(error, mType);
                TryLoadAd(LOAD_RETRY_MILLIS);
            }

            @Override
            public void onAdDisplayFailed(final @NonNull MaxAd sdkAd, final @NonNull MaxError adError) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(sdkAd.getNetworkName(), String.valueOf(adError.getCode()), adError.getMessage());
                TryLoadAd(0);
            }
        });

        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd sdkAd) {
                onAdSdkRevenue(sdkAd.getNetworkName(), sdkAd.getRevenue());
                ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId,"",false, sdkAd);
            }
        });

        loadAd();
    }

    @Override
    public boolean isReady(int type, String PlaceId) {
        // Also requires the AppLovin SDK to be initialized for the activity, so before SDK init
        // this returns false even when appOpenAd exists. Both arguments are ignored.
        return appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized() && appOpenAd.isReady();
    }

    @Override
    public void loadAd() {
        // Does nothing until initAd has created appOpenAd.
        if (appOpenAd != null) {
            Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId) {
        // mPlaceId is not updated here, so the listener reports carry whatever placement the base
        // class already holds.
        if (mActivity != null) {
            Logger.info("nf_max_lib", Logger.typeName(mType), " showAd: ", placeId);
            onAdShow();
            // When the ad is not ready, nothing else happens: no load and no failure report, only
            // the onAdShow call above.
            if (isReady(1, placeId)) {
                onAdShowReady();
                ServiceLocator.getMainThreadHandler().post(() -> showAppOpen(placeId));
            }
        }
    }

}
