/*
 * Shows an AppLovin MAX native ad inside a container view found in the activity. initAd builds the
 * native loader, one template MaxNativeAdView from a fixed layout binder, and the listeners, then
 * starts a load. A successful load replaces the held MaxAd and view, and shows them at once if
 * showAd(String) or showAd() has already set mAdStatus to 1 or 2. showAd(AdParam) positions and
 * sizes the container, showAd(String) records the place and marks a pending show, and showAd()
 * posts attachAdView to the main thread, which adds the view and calls TryLoadAd(30000). closeAd
 * posts hiding the container.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import util.DensityUtil;
import util.Logger;
import util.StringUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdParam;
import com.nf.model.NFParamAd;

import app.ad.track.ApplovinMaxAdapter;
import app.ad.track.LayoutIds;
import app.ad.track.ResourceIds;

import base.AdBase;

import res.ResIds;

import service.ServiceLocator;

/**
 * @brief  Applovin Native Ad型广告对象
 */
public class AdNative extends AdBase {
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * Current MaxAd. It is destroyed through the loader before being replaced and in onDestroy, so
     * at most one is held at a time.
     */
    public MaxAd nativeAd;
    /**
     * View delivered by the latest successful load. attachAdView adds it to the container, and
     * null means there is nothing to show.
     */
    public MaxNativeAdView loadedAdView;

    //预置广告View参数
    public ViewGroup container;
    /**
     * Template built once in initAd and passed to every nativeAdLoader.loadAd request.
     */
    public MaxNativeAdView adView;

    /**
     * Starts at 2 so the first loadAd proceeds. loadAd sets 0 when a request starts, a load
     * failure sets 4, and showAd() sets 2.
     */
    public int loadState = 2;
    /**
     * Last applied position and pixel size; showAd(AdParam) compares against them so it touches
     * the container only on change.
     */
    public int lastPosX = 0;
    public int lastPosY = 0;
    public int lastWidth = 0;
    public int lastHeight = 0;

    public AdNative(Activity activity, NFParamAd adAdData, int type) {
        super(activity, adAdData, type);
    }

    /**
     * @brief 初始化Ad
     */
    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (null == mActivity) {
            mIsInit = false;
            return;
        }
        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        nativeAdLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, @NonNull final MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
                // The previous ad is released before the new one is stored, so replaced ads are
                // not leaked in the loader.
                if (null != nativeAd) {
                    nativeAdLoader.destroy(nativeAd);
                    nativeAd = null;
                }
                nativeAd = ad;
                loadedAdView = maxNativeAdView;
                // Completes a show that was requested before this load finished; in the status-2
                // case onAdShow is reported again first.
                if (mAdStatus == 1) {
                    showAd();//show ad
                } else if (mAdStatus == 2) {
                    onAdShow();
                    showAd();//show ad
                }
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onNativeAdLoadFailed: code ", Logger.toText(maxError.getCode()), ",Message:", maxError.getMessage());
                //sdk路由事件上报
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                // State 4 makes the next loadAd skip its no-need-to-reload check and request
                // again.
                loadState = 4;
                ApplovinMaxAdapter.getInstance().logLoadFailure(maxError, mType);
                TryLoadAd(LOAD_RETRY_MILLIS);
            }

            @Override
            public void onNativeAdClicked(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId, "", false, ad);
            }
        });

        // Can be null if the activity has no such view; then loadAd never sends a request and
        // nothing is attached.
        container = mActivity.findViewById(ResIds.nativeContainerId);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(LayoutIds.nativeAdLayout)
                .setTitleTextViewId(ResourceIds.nativeTitle)
                .setBodyTextViewId(ResourceIds.nativeBody)
                .setAdvertiserTextViewId(ResourceIds.nativeAdvertiser)
                .setIconImageViewId(ResourceIds.nativeIcon)
                .setMediaContentViewGroupId(ResourceIds.nativeMedia)
                .setOptionsContentViewGroupId(ResourceIds.nativeOptions)
                .setStarRatingContentViewGroupId(ResourceIds.nativeStarRating)
                .setCallToActionButtonId(ResourceIds.nativeCta)
                .build();
        adView = new MaxNativeAdView(binder, mActivity);
        loadAd();
    }

    /**
     * @return boolean 准备好显示返回true，否则返回false。
     * @brief 校验广告是否可展示
     */
    @Override
    public boolean isReady(int showCount, String placeId) {
        // Only mIsLoaded decides readiness; both parameters are ignored.
        return mIsLoaded;
    }

    /**
     * @brief  从网络加载广告
     */
    @Override
    public void loadAd() {
        if (loadState != 4) {
            // Example: after a load, loadState is 0 and loadedAdView is set, so another loadAd
            // returns early. Once showAd() sets loadState to 2, the next loadAd fetches again.
            if (null != loadedAdView && loadState != 2) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd:" + loadState);
        }
        if (null != mActivity && null != container) {
            loadState = 0;
            Logger.debug("nf_max_lib", Logger.typeName(mType), " loadAd:");
            onLoad();//上报加载
            // Releases the held MaxAd, hides the container and clears loadedAdView before the new
            // request.
            onDestroy();
            onLoadBefore();//在成功加载开始时记录
            nativeAdLoader.loadAd(adView);
        }
    }

    /**
     * @brief   销毁广告
     */
    @Override
    public void onDestroy() {
        if (null != nativeAd) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        if (null != container) {
            container.setVisibility(View.GONE);
        }
        loadedAdView = null;
    }

    /**
     * @brief 展示 Ad广告
     * @param adPara 自定义广告参数
     */
    @Override
    public void showAd(AdParam adPara) {//自定义adview
        // Position is applied only when it changes, and size too, only when there is a container.
        if (container != null && (lastPosX != adPara.mPosX || lastPosY != adPara.mPosY)) {//位置更新
            lastPosX = adPara.mPosX;
            lastPosY = adPara.mPosY;
            container.setX(lastPosX);
            container.setY(lastPosY);
        }
        // Zero width or height is replaced by 260 or 240 and written back into adPara before being
        // converted with dpToPx.
        if (adPara.mWidth == 0) adPara.mWidth = 260;
        if (adPara.mHeight == 0) adPara.mHeight = 240;
        int width = DensityUtil.dpToPx(mActivity, adPara.mWidth);
        int height = DensityUtil.dpToPx(mActivity, adPara.mHeight);
        if (container != null && (lastWidth != width || lastHeight != height)) {//宽高更新
            lastWidth = width;
            lastHeight = height;
            // The layout params are changed in place, and requestLayout is posted to the main
            // thread so the new size takes effect.
            container.getLayoutParams().width = lastWidth;
            container.getLayoutParams().height = lastHeight;
            ServiceLocator.getMainThreadHandler().post(this::requestContainerLayout);
        }
        showAd(adPara.mCpPlaceId);
    }
    private void requestContainerLayout() {
        container.requestLayout();
    }

    /**
     * @brief 展示 Ad广告
     * @note  根据广告Type展示Ad广告
     */
    @Override
    public void showAd(String placeId) {
        // Returns while status is 2 so repeated calls during a show do nothing. Otherwise it marks
        // status 1 and shows now only if loaded; if not, the load callback finishes the show.
        if (mAdStatus == 2) return;
        if (!placeId.isEmpty()) mPlaceId = placeId;
        if (StringUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        mAdStatus = 1;
        onAdShow();
        if (mIsLoaded) showAd();
    }

    @Override
    public void showAd() {
        mAdStatus = 2;
        // Resetting loadState to 2 makes the next loadAd, scheduled from attachAdView, fetch a
        // fresh ad.
        loadState = 2;
        onAdShowReady();
        // Status and onAdShowReady are applied even when the container or loaded view is missing
        // and nothing is posted.
        if (null != mActivity && null != container && null != loadedAdView) {
            ServiceLocator.getMainThreadHandler().post(this::attachAdView); // ui多线程优化
        }
    }
    private void attachAdView() {
        try {
            // Checked again on the main thread because onDestroy can clear loadedAdView between
            // posting and running.
            if (null != container && null != loadedAdView) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(loadedAdView);
                TryLoadAd(30000);//加载下一个广告
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    /**
     * @brief 关闭 Ad广告
     * @note  缓存广告 原生广告 容器广告的差异
     */
    @Override
    public void closeAd() {
        // onAdClose and hiding happen only for status 2. Status becomes 3 in every case, which
        // also cancels a pending show because the load callback only shows for 1 or 2.
        if (mAdStatus == 2) {
            onAdClose();
            if (null != container) {
                ServiceLocator.getMainThreadHandler().post(this::hideAdView); // ui多线程优化
            }
        }
        mAdStatus = 3;
    }
    private void hideAdView() {
        try {
            // Only the container is emptied and hidden; loadedAdView and nativeAd are kept.
            if (null != container) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }
}
