/*
 * Wraps a TradPlus banner for the ad framework. initAd creates the TPBanner with auto-destroy off,
 * wires its listener, picks a container view by screen orientation on the UI thread and starts a
 * load. showAd records a request as status 1 and, once a load has succeeded, attaches the banner
 * to the container and moves to status 2. If the load is still pending, onAdLoaded replays showAd,
 * so a show asked for before loading finishes still happens. closeAd detaches the view and sets
 * status 3, which stops that replay, and every view change is posted to the UI thread.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

public class AdBanner extends AdInterface {
    TPBanner tpBanner;
    /**
     * Chosen in initAd from the current orientation; it stays null if the orientation is neither
     * landscape nor portrait, and then showAd and closeAd skip their view work.
     */
    ViewGroup adContainer;

    public AdBanner(Activity activity, String unitId, int type) {
        super(activity, unitId, type);
    }

    @Override
    public void initAd() {
        // mIsInit is set before the work so a repeated call returns at once; it is cleared again
        // when there is no activity, so a later call can retry.
        if (mIsInit)
            return;
        mIsInit = true;


        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        tpBanner = new TPBanner(mActivity);
        // 关闭自动销毁
        tpBanner.setAutoDestroy(false);
        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo adInfo) {
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_sdk_load_success", "success");
                NFDebug.LogD("nf_tp_lib", "AdBanner onAdLoaded: " + adInfo.adSourceName + "加载成功");
                // This flag is the only thing isReady checks, so from here on every showAd can
                // attach the banner.
                mIsLoaded = true;
                NFTradPlus.AddListener(10, mType, mPlaceId, adInfo);

                // Replays a show requested while loading: showAd sets status 1 and leaves it there
                // when isReady was still false. Passing an empty id keeps the stored mPlaceId.
                if (mAdStatus == 1) showAd("");
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                NFDebug.LogD("nf_tp_lib", "AdBanner onAdLoadFailed: 加载失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
            }

            @Override
            public void onAdClicked(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdBanner onAdClicked: " + adInfo.adSourceName + "被点击了");
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                NFTradPlus.HPAnalytics("banner_tap", adInfo);
            }

            @Override
            public void onAdImpression(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdBanner onAdImpression: " + adInfo.adSourceName + "展示了");
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_sdk_impression", mPlaceId);
                NFTradPlus.HPAnalytics("banner_show", adInfo);
                NFTradPlus.AddListener(18, mType, mPlaceId, adInfo);

            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdBanner onAdClosed: " + adInfo.adSourceName + "广告关闭");
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_sdk_close", mPlaceId);
            }
        });

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation is read inside the posted runnable, so adContainer is set only once
                // the UI thread runs it; a showAd before then finds it null and skips attaching.
                int orientation = mActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adContainer = mActivity.findViewById(R.id.ad_banner_landscape);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adContainer = mActivity.findViewById(R.id.banner_ad_container);
                }

            }
        });


        loadAd();
    }

    @Override
    public void loadAd() {
        if (tpBanner != null) tpBanner.loadAd(mUnitId);
    }

    @Override
    public void showAd(final String cpPlaceId) {
        mAdStatus = 1;

        // An empty cpPlaceId keeps the previous placement; a stored placement that is null or
        // empty becomes the string "null" for analytics.
        if (!cpPlaceId.isEmpty()) mPlaceId = cpPlaceId;
        if (NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";

        NFAnalytics.Analytics_b("nf_tp_lib", "ad_request", mPlaceId);

        if (isReady(1, mPlaceId)) {
            // Status 2 is what closeAd checks before detaching, and it also stops the onAdLoaded
            // replay.
            mAdStatus = 2;

            String strLogId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (tpBanner != null && !NFString.IsNullOrEmpty(strLogId)) {
                tpBanner.entryAdScenario(strLogId);
            }
            if (mActivity != null && adContainer != null && tpBanner != null) {
                NFAnalytics.Analytics_b("nf_tp_lib", "ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing first lets a repeated show re-add the same view, since addView
                        // rejects a child that already has this container as its parent.
                        adContainer.removeView(tpBanner);
                        adContainer.addView(tpBanner);
                    }
                });
            }
            NFTradPlus.AddListener(8, mType, mPlaceId, null);
        }
    }

    @Override
    public void closeAd() {
        // Only a shown banner (status 2) is detached and reported; any other state just moves to
        // 3, which also cancels a pending replay in onAdLoaded.
        if (mAdStatus == 2) {
            if (mActivity != null && adContainer != null && tpBanner != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.removeView(tpBanner);
                    }
                });
            }
            NFAnalytics.Analytics_b("nf_tp_lib", "ad_close", mPlaceId);
            NFTradPlus.AddListener(15, mType, mPlaceId, null);
        }
        mAdStatus = 3;
    }

    @Override
    public boolean isReady(int showType, String placeId) {
        // Both arguments are ignored; this becomes true after the first successful load, and
        // nothing in this class sets it back to false.
        return mIsLoaded;
    }

    @Override
    public void onDestroy() {
        // Auto-destroy is off, so the banner is destroyed with its activity.
        if (tpBanner != null) tpBanner.onDestroy();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
