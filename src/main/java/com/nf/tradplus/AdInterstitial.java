/*
 * Wraps a TradPlus interstitial for the ad framework and fixes its type to 3. initAd creates the
 * TPInterstitial, registers a show listener and a per-layer load listener, and starts loading;
 * each layer that loads adds to the inherited cache count, and each close or video error removes
 * one. showAd goes ahead only when isReady allows it, then sets status 2 and the service's
 * isShowIntOrRv flag and shows on the UI thread. The close and video-error callbacks reset status
 * to 0, clear that flag and restart the cooldown, so no new show can start until the current ad
 * has ended. Every refused or failing show goes through showFailed.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.notification.NFNotification;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFLanguage;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class AdInterstitial extends AdInterface {
    private TPInterstitial mTpInterstitial;

    public AdInterstitial(Activity activity, String unitId) {
        super(activity, unitId);
        // Type is set to a fixed value here, while the banner and native classes take it as a
        // constructor argument.
        mType = 3;
    }

    @Override
    public void initAd() {
        if (mIsInit)
            return;
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        mTpInterstitial = new TPInterstitial(
                mActivity,
                mUnitId,
                true
        );
        mTpInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdInterstitial onAdLoaded: ");

                // Readiness is not tracked in this callback; isReady asks the SDK or the cache
                // count instead.
                NFAnalytics.Analytics_int("nf_tp_lib", "ad_sdk_load_success", "success");
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                NFDebug.LogD("nf_tp_lib", "AdInterstitial onAdFailed: ");
                NFAnalytics.Analytics_int("nf_tp_lib", "ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
            }

            @Override
            public void onAdClicked(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdInterstitial onAdClicked: 广告" + adInfo.adSourceName + "被点击");
                NFAnalytics.Analytics_int("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                NFTradPlus.HPAnalytics("interstitial_tap", adInfo);
            }

            @Override
            public void onAdImpression(TPAdInfo adInfo) {
                NFDebug.LogD("nf_tp_lib", "AdInterstitial onAdImpression: 广告" + adInfo.adSourceName + "展示");
                UniversalRBI.getInstance().intShow();
                NFAnalytics.Analytics_int("nf_tp_lib", "ad_sdk_impression", mPlaceId);

                NFTradPlus.AddListener(8, 3, mPlaceId, adInfo, false);
            }

            @Override
            public void onAdClosed(TPAdInfo adInfo) {
                // Each closed ad takes one off the count that oneLayerLoaded adds to, keyed by its
                // ad source id.
                removeCacheCount(adInfo.adSourceId);
                NFDebug.LogI("NFTradPlus AdInterstitial onAdClosed: 广告" + adInfo.adSourceName + "被关闭;mLoadedCount=" + getCacheCount());
                if (NFTradPlus.GetAdListener() != null) {
                    // Reports the close through the reward callback with result 1; showFailed uses
                    // result 2 on the same callback.
                    NFTradPlus.GetAdListener().OnVideoAdReward(mType, 1, mPlaceId, mUnitId, "", "it is not ready");
                }

                NFAnalytics.Analytics_int("nf_tp_lib", "ad_sdk_close", mPlaceId);

                NFTradPlus.AddListener(15, mType, mPlaceId, adInfo, true);

                // The message is posted two seconds after a close, while the video-error path
                // posts it with no delay.
                TradPlusService.getInstance().sendEmptyMessageDelayed(9310, 2000L);
                NFTradPlus.HPAnalytics("interstitial_show", adInfo);
                TradPlusService.getInstance().isShowIntOrRv = false;
                UniversalRBI.getInstance().adClose();
                // Ends the show and restarts the cooldown that isReady checks; the video error
                // path does the same.
                mAdStatus = 0;
                updateCd();
            }

            @Override
            public void onAdVideoError(TPAdInfo adInfo, TPAdError tpAdError) {
                removeCacheCount(adInfo.adSourceId);
                NFDebug.LogE("NFTradPlus AdInterstitial onAdVideoError: " + tpAdError.getErrorCode() + ",ErrorMsg" + tpAdError.getErrorMsg() + ";mLoadedCount=" + getCacheCount());
                // A video error is reported the same way as a refused show before the state is
                // reset.
                showFailed();
                TradPlusService.getInstance().sendEmptyMessageDelayed(9310, 0L);
                TradPlusService.getInstance().isShowIntOrRv = false;

                mAdStatus = 0;
                updateCd();
            }

            @Override
            public void onAdVideoStart(TPAdInfo adInfo) {

            }

            @Override
            public void onAdVideoEnd(TPAdInfo adInfo) {

            }
        });
        loadAd();

        mTpInterstitial.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void oneLayerLoadStart(TPAdInfo adInfo) {

            }

            @Override
            public void onAdStartLoad(String Placement) {

            }

            @Override
            public void oneLayerLoaded(TPAdInfo adInfo) {
                // Counts each layer that loads, so isReady can answer for a showType other than 1
                // without asking the SDK.
                addCacheCount(adInfo.adSourceId);
                NFDebug.LogD("nf_tp_lib", "AdInterstitial oneLayerLoaded: 广告" + adInfo.adSourceName + " 加载成功;mLoadedCount=" + getCacheCount());
            }

            @Override
            public void oneLayerLoadFailed(TPAdError adError, TPAdInfo adInfo) {

            }

            @Override
            public void onBiddingStart(TPAdInfo adInfo) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo adInfo, TPAdError error) {

            }

            //该广告位下所有广告加载结束，是否有广告加载成功 ；
            @Override
            public void onAdAllLoaded(boolean isSuccess) {
                NFDebug.LogD("nf_tp_lib", "AdInterstitial onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：" + isSuccess);
            }
        });
    }

    @Override
    public void loadAd() {
        if (mTpInterstitial != null) mTpInterstitial.loadAd();
    }

    @Override
    public void showAd(String cpPlaceId) {
        // An empty cpPlaceId keeps the previous placement; a stored placement that is null or
        // empty becomes the string "null".
        if (!cpPlaceId.isEmpty()) mPlaceId = cpPlaceId;
        if (NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";

        try {
            // A show already in progress is refused outright, before any request analytics is
            // logged.
            if (mAdStatus == 2) {
                showFailed();
                return;
            }

            NFAnalytics.Analytics_int("nf_tp_lib", "ad_request", mPlaceId);

            // strLogId is effectively final, so the UI-thread runnable can pass it to the SDK show
            // as the scene id.
            String strLogId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (mTpInterstitial != null && !NFString.IsNullOrEmpty(strLogId))
                mTpInterstitial.entryAdScenario(strLogId);

            if (mActivity != null && isReady(1, mPlaceId)) {

                if (NFDebug.IsDebug())
                    CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_show));

                // Status 2 is set before the show is posted, so a second showAd or isReady during
                // the post already sees the ad as busy.
                mAdStatus = 2;
                // 广告已经加载好，可以展示
                TradPlusService.getInstance().isShowIntOrRv = true;
                NFAnalytics.Analytics_int("nf_tp_lib", "ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mTpInterstitial.showAd(mActivity, strLogId);
                    }
                });

            } else {
                showFailed();
            }
        } catch (Exception ex) {
            NFDebug.LogE("nf_tp_lib", ex.getMessage());
            NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
            showFailed();
        }
    }

    @Override
    public boolean isReady(int showType, String placeId) {
        // Refuses while an ad is showing or while the cooldown restarted by updateCd has not
        // passed.
        if (mAdStatus == 2 || !checkCd())
            return false;
        // Also needs status exactly 0 and the service's mIsShowInterstitial switch. showType 1
        // defers to the SDK's own readiness, and any other value trusts the cache count: two
        // loaded layers and one close leave 1, so it returns true.
        if (mTpInterstitial != null && mAdStatus == 0 && TradPlusService.getInstance().mIsShowInterstitial) {
            if (showType == 1)
                return mTpInterstitial.isReady();
            else {
                NFAnalytics.Analytics_rv("nf_tp_lib", "ad_check", mPlaceId);
                if (getCacheCount() > 0)
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Sends the reward callback with result 2 and event code 2 with no ad info, and shows a toast
     * in debug builds.
     */
    private void showFailed() {
        if (NFTradPlus.GetAdListener() != null) {
            NFTradPlus.GetAdListener().OnVideoAdReward(mType, 2, mPlaceId, mUnitId, "", "it is not ready");
        }
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);

        if (NFDebug.IsDebug())
            CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
    }
}
