/*
 * Shows an AppLovin MAX native ad inside a banner slot of the activity layout and keeps refreshing
 * it. initAd builds the loader, wires its listeners, finds the slot views and starts loadAd.
 * onNativeAdLoaded releases the previous ad through onDestroy and keeps the new view; if a show
 * was requested (mAdStatus 1) or an ad is on screen (mAdStatus 2), it calls showAd, which posts
 * showBanner to the main thread. showBanner swaps the view into bannerParent and passes 30000 ms
 * to TryLoadAd for the next load. mLoadState and nativeAdView together decide in loadAd whether a
 * new request is needed.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import util.AdSizeUtil;
import util.DensityUtil;
import util.Logger;
import util.StringUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.model.NFParamAd;

import app.ad.track.ApplovinMaxAdapter;
import app.ad.track.ResourceValues;

import base.AdBase;

import res.ResIds;

import service.ServiceLocator;

public class AdNativeBanner extends AdBase {
    public MaxNativeAdLoader nativeLoader;
    public MaxNativeAdView nativeAdView;
    /**
     * Last ad handed to onNativeAdLoaded, kept so onDestroy can pass it to nativeLoader.destroy
     * before the next ad replaces it.
     */
    public MaxAd loadState = null;
    /**
     * Outer slot and the container the ad view is added to; for mType 8 these are two views,
     * otherwise both fields hold the same view.
     */
    public ViewGroup bannerView,bannerParent;
    /**
     * Load gate read by loadAd: 0 is set when a request starts, 2 after showAd, and 4 after a
     * failed load. Starting at 2 lets the first loadAd go through.
     */
    public int mLoadState = 2;

    public AdNativeBanner(Activity mActivity, NFParamAd adInfo, int type) {
        super(mActivity, adInfo, type);
    }

    /**
     * Empties the container and hides the slot; closeAd posts it to the main thread because it
     * touches views.
     */
    private void hideBanner() {
        try {
            if (bannerView != null && bannerParent != null) {
                bannerParent.removeAllViews();
                bannerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    private void showBanner() {
        try {
            // Needs all three views, so if nativeAdView was cleared by onDestroy before this post
            // ran, nothing is shown and no refresh is requested.
            if (bannerView != null && nativeAdView != null && bannerParent != null) {
                // Clearing first keeps the slot from holding two ads when a fresh ad replaces one
                // that is on screen.
                bannerParent.removeAllViews();
                bannerParent.addView(nativeAdView);
                bannerView.setVisibility(View.VISIBLE);
                // Asks for the next ad 30000 ms after each display, which makes the slot rotate;
                // the load callback swaps the new ad in because mAdStatus is still 2.
                TryLoadAd(30000L);
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    @Override
    public void closeAd() {
        // Only a slot that is on screen reports the close and is hidden; any other state just
        // becomes 3, and with 3 the load callback does not show the next ad.
        if (mAdStatus == 2) {
            onAdClose();
            if (bannerView != null && bannerParent != null) {
                ServiceLocator.getMainThreadHandler().post(this::hideBanner);
            }
        }
        mAdStatus = 3;
    }

    @Override
    public void initAd() {
        if (mIsInit)
            return;
        // mIsInit is set before the activity check and cleared again when there is no activity, so
        // a later call can retry.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        nativeLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final @NonNull MaxAd ad) {
                // Banner ad is ready to be shown.
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // Releases the previous ad and hides the slot before the new one is stored;
                // onDestroy also nulls nativeAdView, which the next lines replace.
                onDestroy();
                loadState = ad;
                AdNativeBanner.this.nativeAdView = nativeAdView;
                if (AdNativeBanner.this.nativeAdView == null) {
                    Logger.info("nf_max_lib", Logger.typeName(mType) + " The background configuration error of native banner scenes should choose small");
                }
                // 1 means showAd(placeId) was called before the ad was ready; 2 means an ad is on
                // screen, so this refresh reports another show and swaps the view.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus == 2) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final @NonNull String adUnitId, final @NonNull MaxError error) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onNativeAdLoadFailed: code ", Logger.toText(error.getCode()), ",Message:", error.getMessage());
                // 4 makes the next loadAd skip the no-reload check, so the retry asks the SDK
                // again even while an older view is still kept.
                mLoadState = 4;

                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                ApplovinMaxAdapter.getInstance().logLoadFailure(error, mType);
                TryLoadAd(LOAD_RETRY_MILLIS);
            }

            @Override
            public void onNativeAdClicked(final @NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });
        nativeLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd sdkAd) {
                onAdSdkRevenue(sdkAd.getNetworkName(), sdkAd.getRevenue());
                ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId, "", false, sdkAd);
                ApplovinMaxAdapter.notifyAd(18, mType, mPlaceId, "", false, sdkAd);
            }
        });
        // Type 8 uses a root with a separate content container; every other type adds the ad
        // straight into bannerRoot, so hide and show clear that one view.
        if (mType == 8) {
            bannerView = mActivity.findViewById(ResIds.nativeBannerRoot);
            bannerParent = mActivity.findViewById(ResIds.nativeBannerContent);
        } else {
            bannerParent = bannerView = mActivity.findViewById(ResIds.bannerRoot);
        }

        // Both views' layout params must be MarginLayoutParams or the cast throws. The root gets 2
        // dp more height than the content, e.g. a size height of 50 gives 52 dp and 50 dp before
        // conversion to px. A layout without the views keeps the slot unshown.
        if (bannerView != null && bannerParent != null) {
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
            rootParams.height = DensityUtil.dpToPx(mActivity, AdSizeUtil.heightOf(ResourceValues.nativeBannerHeight) + 2);
            ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) bannerParent.getLayoutParams();
            contentParams.height = DensityUtil.dpToPx(mActivity, AdSizeUtil.heightOf(ResourceValues.nativeBannerHeight));
        }

        // The slot stays hidden until showBanner runs.
        if (bannerView != null)
            bannerView.setVisibility(View.GONE);
        loadAd();
    }

    @Override
    public boolean isReady(int type, String PlaceId) {
        // Ignores both arguments and returns the flag held by the base class.
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        // Example: after a load, mLoadState is 0 and nativeAdView is set, so a second call returns
        // here; once showAd sets 2, or a failure sets 4, the call goes on to request a new ad.
        if (mLoadState != 4) {
            if (nativeAdView != null && mLoadState != 2) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.info("nf_max_lib", Logger.typeName(mType), " loadAd:", Logger.typeName(mLoadState));
        }
        // Without a slot view no request is made, so a layout that lacks the views never loads.
        if (mActivity == null || bannerView == null)
            return;

        mLoadState = 0;

        Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd:");
        onLoad();
        onLoadBefore();
        nativeLoader.loadAd();
    }

    @Override
    public void onDestroy() {
        // The loader destroys only an ad that actually loaded; loadState is nulled so a second
        // call does not destroy it again.
        if (loadState != null) {
            nativeLoader.destroy(loadState);
            loadState = null;
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        nativeAdView = null;
    }

    @Override
    public void showAd(String placeId) {
        // A slot already on screen ignores further show calls; its refresh is driven by
        // showBanner.
        if (mAdStatus == 2) {
            return;
        }
        // placeId must be non-null. An empty one keeps the previous placement, and if none was
        // ever set the literal "null" is used.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (StringUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = 1;
        onAdShow();

        // When the ad is not loaded yet, mAdStatus stays 1, so onNativeAdLoaded shows the ad once
        // it arrives.
        if (mIsLoaded) {
            //广告已经加载完成
            showAd();
        } else {
            ApplovinMaxAdapter.getInstance().ChangeScene(this);
        }
    }

    @Override
    public void showAd() {
        mAdStatus = 2;
        // Setting 2 lets the reload requested by showBanner pass the check in loadAd.
        mLoadState = 2;

        onAdShowReady();
        // The state is changed even when nothing can be shown, so a later load callback that
        // brings a view shows it through mAdStatus 2.
        if (mActivity == null || bannerView == null || nativeAdView == null)
            return;

        ServiceLocator.getMainThreadHandler().post(this::showBanner);
    }
}
