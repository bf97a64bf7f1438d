/*
 * Wraps a TradPlus native ad drawn into the native_container view. initAd sizes that container
 * from the lib_tp_n_width and lib_tp_n_height meta values, creates the TPNative, wires a show
 * listener and a per-layer load listener, and starts loading; an exception during SDK setup is
 * only printed. Each successful load immediately calls showAd with the stored placement, and each
 * show uses up the load by clearing mIsLoaded, so one load gives at most one show. closeAd
 * destroys the SDK object and drops it, after which loadAd does nothing and isReady stays false.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.AppInfoUtil;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

public class AdNative extends AdInterface {
    private final String TAG = "TPCustomNativeAd---";

    TPNative tpNative;
    ViewGroup adContainer;
    /**
     * Last position given to the three-argument showAd; the container moves only when the position
     * changes. Both start at 0, so a first call with (0, 0) leaves the container where the layout
     * put it.
     */
    int m_px,m_py;

    private NativeAdListener mNativeAdListener;
    private int mOldAdStatus = 2;

    public AdNative(Activity activity, String unitId, int type) {
        super(activity, unitId, type);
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

        adContainer = mActivity.findViewById(R.id.native_container);
        // The sizes are written straight into the layout params and take effect when requestLayout
        // runs on the UI thread.
        adContainer.getLayoutParams().width=AppInfoUtil.GetMetaInt("lib_tp_n_width");
        adContainer.getLayoutParams().height=AppInfoUtil.GetMetaInt("lib_tp_n_height");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer.requestLayout();
            }
        });

        try {
            tpNative = new TPNative(mActivity, mUnitId);

            mNativeAdListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {

                    NFDebug.LogD("nf_tp_lib", "TPNative onAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
                    mIsLoaded = true;


                    // Showing straight from the load callback puts the ad up as soon as it is
                    // ready, using whatever placement the last showAd stored.
                    showAd(mPlaceId);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdLoadFailed: 加载失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                    NFAnalytics.Analytics_na("nf_tp_lib", "ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdClicked: " + tpAdInfo.adSourceName + "被点击了");
                    NFAnalytics.Analytics_na("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                    NFTradPlus.HPAnalytics("nativefeed_tap", tpAdInfo);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdImpression: " + tpAdInfo.adSourceName + "展示了");
                    NFAnalytics.Analytics_na("nf_tp_lib", "ad_sdk_impression", mPlaceId);
                    NFTradPlus.HPAnalytics("nativefeed_show", tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // Takes one off the cache count that oneLayerLoaded adds to; isReady in this
                    // class does not read that count.
                    removeCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
                    NFAnalytics.Analytics_na("nf_tp_lib", "ad_sdk_close", mPlaceId);
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo adInfo) {
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdShowFailed: 展示失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                    // Show failures are logged under the same event name as load failures.
                    NFAnalytics.Analytics_na("nf_tp_lib", "ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
                }
            };

            tpNative.setAdListener(mNativeAdListener);
            tpNative.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void oneLayerLoadStart(TPAdInfo adInfo) {

                }

                @Override
                public void onAdStartLoad(String Placement) {

                }

                @Override
                public void oneLayerLoaded(TPAdInfo adInfo) {
                    addCacheCount(adInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib", "TPNative oneLayerLoaded: 广告" + adInfo.adSourceName + " 加载成功;mLoadedCount=" + getCacheCount());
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
                    NFDebug.LogD("nf_tp_lib", "TPNative onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：" + isSuccess);
                }
            });


            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        if (tpNative != null) {
            NFDebug.LogD("nf_tp_lib", "TPNative onAdLoaded: 开始加载TPNative");
            tpNative.loadAd();
        }
    }

    @Override
    public void showAd(final String cpPlaceId,int px,int py) {
        // Moves the container only on a change: after (100, 200), a repeat call with (100, 200)
        // skips setX and setY and goes straight to the show.
        if(m_px != px || m_py != py){
            m_px = px;
            m_py = py;
            adContainer.setX(px);
            adContainer.setY(py);
        }
        showAd(cpPlaceId);
    }

    @Override
    public void showAd(final String cpPlaceId) {
        try {
            // Unlike the banner and interstitial, an empty cpPlaceId replaces the stored
            // placement, which then becomes "null".
            mPlaceId = cpPlaceId;
            if (NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";

            NFAnalytics.Analytics_na("nf_tp_lib", "ad_request", mPlaceId);

            String strLogId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (tpNative != null && !NFString.IsNullOrEmpty(strLogId)) {
                tpNative.entryAdScenario(strLogId);
            }

            // Needs a loaded ad and a container; a call made before loading finishes, or after a
            // show has used up the load, goes to showAdFailed.
            if (isReady(1, mPlaceId) && adContainer != null) {
                NFAnalytics.Analytics_na("nf_tp_lib", "ad_show", mPlaceId);
                // The loaded ad is used up by this show.
                mIsLoaded = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NFDebug.LogD("nf_tp_lib", "TPNative 开始展示广告");
                        tpNative.showAd(adContainer, R.layout.tp_native_ad_list_item);

                    }
                });
            } else {
                // The next onAdLoaded calls showAd again, so a failure here is retried once a new
                // load succeeds.
                showAdFailed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showAdFailed();
        }
    }

    /**
     * 关闭广告
     */
    @Override
    public void closeAd() {
        NFDebug.LogI("NFTradPlus TPNative closeAd");
        // Closing destroys the SDK native object rather than only hiding the container, and drops
        // it with its loaded ad.
        if (tpNative != null) tpNative.onDestroy();
        tpNative = null;
        mIsLoaded = false;

        mAdStatus = 3;

    }

    @Override
    public boolean isReady(int showType, String placeId) {
        // Both arguments are ignored; true only between a successful load and the next show or
        // close.
        return mIsLoaded;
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
     * Reports event code 2 with no ad info; unlike the interstitial, no reward callback is sent.
     */
    private void showAdFailed() {
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);

        if (NFDebug.IsDebug())
            CustomToast.makeText_UiThread(mActivity, "Ad loading");
    }

}
