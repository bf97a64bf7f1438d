/*
 * Wraps a TradPlus native banner that is shown inside the activity's ad_native_banner container
 * view. initAd must run first: it hides the container, builds the SDK listener, creates the
 * TPNativeBanner and starts the first load. Load callbacks set mIsLoaded and, depending on
 * mAdStatus, either show the banner at once or stop its refresh. showAd attaches the banner to the
 * container on the UI thread and closeAd detaches it. mAdStatus and mOldAdStatus together decide
 * whether loadAd really reloads or only schedules a retry through TradPlusService.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.nativead.TPNativeBanner;

public class AdNativeBanner extends AdInterface{
    ViewGroup adContainer;
    TPNativeBanner tpNativeBanner;
    private BannerAdListener mBannerAdListener;
    private final String TAG = "TPNativeBanner---";
    /**
     * 上一次广告状态
     */
    private int mOldAdStatus = 2;

    public AdNativeBanner(Activity activity, String unitId, int type) {
        super(activity, unitId, type);
    }

    @Override
    public void initAd() {
        // mIsInit is cleared again when there is no activity, so a later initAd call can retry.
        if (this.mIsInit) return;
        this.mIsInit = true;

        if (this.mActivity == null) {
            this.mIsInit = false;
            return;
        }

        // loadAd, showAd and closeAd all check adContainer for null before touching it.
        adContainer = mActivity.findViewById(R.id.ad_native_banner);
        // View changes must run on the UI thread, and runOnUiThread runs the task at once when
        // already on it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer.setVisibility(View.GONE);
            }
        });

        //广告加载回调
        mBannerAdListener = new BannerAdListener()
        {

            @Override
            public void onAdClicked(final TPAdInfo tpAdInfo)
            {
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner onAdClicked: " + tpAdInfo.adSourceName + "被点击了");
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                NFTradPlus.HPAnalytics("nativefeed_tap", tpAdInfo); // 点击回调;
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo)
            {
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner onAdImpression: " + tpAdInfo.adSourceName + "展示了");
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_sdk_impression", mPlaceId);
                NFTradPlus.HPAnalytics("nativefeed_show", tpAdInfo); // 展示回调;
                NFTradPlus.AddListener(18, mType, mPlaceId, tpAdInfo);
            }

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo)
            {
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner onAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
                // isReady returns this flag, so a pending showAd can succeed from here on.
                mIsLoaded = true;
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_sdk_load_success", "success");
                NFTradPlus.AddListener(10, mType, mPlaceId, tpAdInfo);
                // Status 1 is a show requested before the ad was ready, and 5 is a reload of a
                // banner that was shown; both re-show now. Passing "" keeps the current mPlaceId.
                if (mAdStatus == 1
                        || mAdStatus == 5)
                {
                    showAd("");
                }
                else if (mAdStatus == 3)
                {
                    // Status 3 is set by closeAd, so a banner closed while loading does not keep
                    // refreshing in the SDK.
                    if (tpNativeBanner != null && tpNativeBanner.getMgr() != null)
                        tpNativeBanner.getMgr().stopRefreshAd();
                }
                //自动加载
                tryLoadAd();
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError)
            {
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner onAdLoadFailed: 加载失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
                tryLoadAd();
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo)
            {
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner onAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_sdk_close", mPlaceId);
            }

        };

        //Banner通用使用方法
        tpNativeBanner = new TPNativeBanner(mActivity);
        tpNativeBanner.setAdListener(mBannerAdListener);
        // Keeps the banner from being freed when it leaves the view tree, because closeAd detaches
        // it and showAd re-adds the same object; onDestroy frees it explicitly.
        tpNativeBanner.setAutoDestroy(false);
        loadAd();
    }


    /**
     * 尝试加载
     */
    private void tryLoadAd(){
        if (TradPlusService.getInstance().isNBAutoLoad){
            // Only schedules message 9201 on the service 80000 ms (80 s) later; what it does is up
            // to the service's handler.
            TradPlusService.getInstance().sendEmptyMessageDelayed(9201, 80000L);
        }
    }

    @Override
    public void loadAd() {

        // A real load happens only when mOldAdStatus is 2 or 4, or when there is no banner yet.
        // For example, a second loadAd right after the first sees 0 and only schedules a retry.
        if (mOldAdStatus != 4){
            if (tpNativeBanner != null && mOldAdStatus != 2){
                NFDebug.LogD("nf_tp_lib", "AdNativeBanner loadAd: 不用重新加载");
                tryLoadAd();
                return;
            }
            NFDebug.LogD("nf_tp_lib", "AdNativeBanner loadAd:" + mOldAdStatus);
        }
        if (mActivity == null || adContainer == null) return;

        // Marks a load as issued so repeated calls are skipped until showAd records status 2
        // again.
        mOldAdStatus = 0;

        // Reloading a banner that is on screen sets status 5, so onAdLoaded calls showAd and
        // re-attaches the fresh ad.
        if (mAdStatus == 2) mAdStatus = 5;

        NFAnalytics.Analytics_nb("nf_tp_lib", "ad_load", "load");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断tpNativeBanner对象是否为null以防出现异常
                if (tpNativeBanner != null)
                {
                    NFDebug.LogD("nf_tp_lib", "AdNativeBanner 开始 loadAd: " + mUnitId);
                    tpNativeBanner.loadAd(mUnitId);
                }
            }
        });

    }

    @Override
    public void showAd(String cpPlaceId){
        // A banner already on screen is not shown again.
        if (mAdStatus == 2) return;

        // 2.更新缓存渠道
        if (!cpPlaceId.isEmpty())  mPlaceId = cpPlaceId; //更新缓存渠道;

        // The literal "null" stands in for an empty placement in analytics and listener calls.
        if (NFString.IsNullOrEmpty(mPlaceId))
            mPlaceId = "null";

        NFAnalytics.Analytics_nb("nf_tp_lib", "ad_request", mPlaceId);

        // Status 1 records the request, so if the ad is not loaded yet onAdLoaded will show it
        // later.
        mAdStatus = 1;

        // The scene looked up for this placement is entered before the ready check.
        String sceneId = TradPlusService.getInstance().GetSceneId(mPlaceId);
        if (tpNativeBanner != null && !NFString.IsNullOrEmpty(sceneId))
            tpNativeBanner.entryAdScenario(sceneId);

        //3、广告展示
        if(isReady(1, mPlaceId)) {
            mAdStatus = 2;
            // Recording 2 here lets the next loadAd reload instead of only scheduling a retry.
            mOldAdStatus = mAdStatus;

            // 4.开始显示广告
            if (mActivity != null && tpNativeBanner != null && adContainer != null) {
                NFAnalytics.Analytics_nb("nf_tp_lib", "ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.setVisibility(View.VISIBLE);
                        NFDebug.LogD("nf_tp_lib", "AdNativeBanner showAd addView");
                        try{
                            // Removing first avoids adding a view that is already a child of this
                            // container; other failures, such as a parent elsewhere, are only
                            // logged.
                            adContainer.removeView(tpNativeBanner);
                            adContainer.addView(tpNativeBanner);
                        }catch (Exception e){
                            NFDebug.LogE(e.getMessage());
                        }
                    }
                });
            }
            NFTradPlus.AddListener(8, mType, mPlaceId, null, false);
        }
    }

    @Override
    public void closeAd() {
        NFDebug.LogI("nf_tp_lib", "AdNativeBanner closeAd"+(mAdStatus == 2)
                + (mActivity != null && tpNativeBanner != null && adContainer != null));
        // Detaching only matters when the banner is shown (2) or reloading while shown (5).
        if (mAdStatus == 2
                || mAdStatus == 5) {
            if (mActivity != null && tpNativeBanner != null && adContainer != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 移除广告
                        NFDebug.LogI("nf_tp_lib", "AdNativeBanner closeAd removeView");
                        adContainer.removeView(tpNativeBanner);
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }

            NFAnalytics.Analytics_nb("nf_tp_lib", "ad_close", mPlaceId);
            NFTradPlus.AddListener(15, mType, mPlaceId, null, false);
        }
        // Always set, so a later onAdLoaded stops refresh instead of showing the banner.
        mAdStatus = 3;
    }

    @Override
    public boolean isReady(int type, String placeId){
        // Both arguments are ignored; the flag stays true once set, because this class only ever
        // sets it to true.
        return mIsLoaded;
    }

    @Override
    public void onDestroy() {
        if (null != tpNativeBanner)
        {
            NFDebug.LogD("nf_tp_lib", "AdNativeBanner onDestroy");
            if (adContainer != null)
                adContainer.removeView(tpNativeBanner);
            // Also detaches the banner from any other parent before it is destroyed.
            if (tpNativeBanner.getParent() != null)
                ((ViewGroup)tpNativeBanner.getParent()).removeView(tpNativeBanner);
            tpNativeBanner.onDestroy();
            // Cleared so later loadAd, showAd and closeAd calls skip the destroyed banner.
            tpNativeBanner = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
