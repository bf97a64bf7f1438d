/*
 * Drives a TradPlus rewarded video ad and reports its results to the NFTradPlus listener. initAd
 * creates the TPReward with two listeners; loadAd and showAd do nothing useful until it has run.
 * Per-layer load callbacks raise a cache count and close or playback-error callbacks lower it, and
 * isReady uses that count for checks other than type 1. onAdReward sets a completion flag that
 * onAdClosed reads and resets to choose result code 1 (rewarded) or 4 (not completed). The
 * isShowIntOrRv flag on TradPlusService is set when a show starts and cleared on close or video
 * error.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFLanguage;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public class AdReward extends AdInterface {
    /**
     * TradPlus Reward广告
     */
    private TPReward mTpReward = null;

    /**
     * TP - 是否播放完成激励视频标识
     */
    private boolean mIsRewardedVideoComplete = false;

    public AdReward(Activity activity, String unitId){
        super(activity,unitId);
        // Type 4 is passed to every listener and reward callback from this class.
        mType = 4;
    }

    @Override
    public void initAd(){
        // mIsInit is cleared when there is no activity, so a later call can retry.
        if(mIsInit) return;
        mIsInit = true;

        if (mActivity == null){
            mIsInit = false;
            return;
        }

        try {

            mTpReward = new TPReward(this.mActivity, this.mUnitId, true);
            // rewardAdListener Reward 加载,展示,点击,关闭,奖励等回调
            mTpReward.setAdListener(new RewardAdListener() {

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdLoaded: 广告加载成功");
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_load_success","success");
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdClicked: 广告" + tpAdInfo.adSourceName + "被点击");
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_clicked",mPlaceId);
                    NFTradPlus.HPAnalytics("video_tap", tpAdInfo); // 点击回调;
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    // An impression clears the service's interstitial-showing flag.
                    UniversalRBI.getInstance().rvShow();
                    TradPlusService.getInstance().mIsShowInterstitial = false;
                    NFDebug.LogD("nf_tp_lib","AdReward onAdImpression: 广告" + tpAdInfo.adSourceName + "展示");
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_impression",mPlaceId);
                    NFTradPlus.AddListener(8, mType, mPlaceId, tpAdInfo, false);
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdFailed: ");
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_load_fail","fail",tpAdError.getErrorCode());
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // 删除缓存渠道
                    removeCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib","AdReward onAdClosed: 广告" + tpAdInfo.adSourceName
                            + "被关闭；mLoadedCount=" + getCacheCount());
                    // With no listener registered, neither the reward callback nor AddListener
                    // runs for this close.
                    if (NFTradPlus.GetAdListener() != null)
                    {
                        // Defaults to 4 and becomes 1 only if onAdReward fired; the same code goes
                        // to OnVideoAdReward and AddListener.
                        int resultCode = 4;
                        if (!mIsRewardedVideoComplete)
                        {
                            // 未播放完成
                            NFTradPlus.GetAdListener().OnVideoAdReward(mType, resultCode, mPlaceId, mUnitId ,"", "");
                        }
                        else
                        {
                            // 激励已发放
                            resultCode = 1;
                            NFTradPlus.GetAdListener().OnVideoAdReward(mType, resultCode, mPlaceId, mUnitId ,"", "");
                        }
                        NFTradPlus.AddListener(resultCode,mType,mPlaceId, tpAdInfo, true);
                    }
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_close",mPlaceId);
                    mIsRewardedVideoComplete = false;
                    NFTradPlus.HPAnalytics("video_show", tpAdInfo); // 展示回调;
                    // Message 9320 is sent to the service 2000 ms after the close.
                    TradPlusService.getInstance().sendEmptyMessageDelayed(9320,2000L);
                    UniversalRBI.getInstance().adClose();
                    // Clears the flag that showAd set before the ad was shown.
                    TradPlusService.getInstance().isShowIntOrRv = false;
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdReward: 奖励项目：" + tpAdInfo.rewardName + " ， 奖励数量："+tpAdInfo.rewardNumber);
                    mIsRewardedVideoComplete = true;
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_reward",mPlaceId);
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdVideoEnd: 广告" + tpAdInfo.adSourceName);
                    NFAnalytics.Analytics_rv("nf_tp_lib","ad_sdk_video_end",mPlaceId);
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    try{
                        // A failed playback drops its source from the cache count, reports code 2
                        // twice (AddListener and showAdFailed) and clears the showing flag.
                        removeCacheCount(tpAdInfo.adSourceId);
                        NFTradPlus.AddListener(2,mType,mPlaceId,null, false);
                        showAdFailed();
                        TradPlusService.getInstance().isShowIntOrRv = false;
                        NFDebug.LogE( "NFTradPlus AdReward onAdVideoError: " + tpAdError.getErrorCode()+",ErrorMsg"+tpAdError.getErrorMsg()+";mLoadedCount="+getCacheCount());
                    }catch (Error ignored){}
                }
            });

            /* 各层级广告加载监听方法 */
            mTpReward.setAllAdLoadListener(new LoadAdEveryLayerListener() {

                @Override
                public void onAdAllLoaded(boolean b) {
                    NFDebug.LogD("nf_tp_lib","AdReward onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ："+b);
                }

                @Override
                public void onAdStartLoad(String s) {
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // 增加缓存渠道
                    addCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib","AdReward oneLayerLoaded: "+" 广告" + tpAdInfo.adSourceName + " 加载成功 mLoadedCount=" + getCacheCount());
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib","AdReward oneLayerLoadFailed: "+" 广告" + tpAdInfo.adSourceName + " 加载失败，code :: " + tpAdError.getErrorCode()+" , Msg :: "+tpAdError.getErrorMsg());
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        if (mTpReward != null) {
            mTpReward.loadAd();
        }
    }

    @Override
    public void showAd(final String cpPlaceId) {

        try{
            // Unlike the banner, the placement is always overwritten, even by null or empty, which
            // then becomes "null".
            mPlaceId = cpPlaceId;

            if (NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";

            NFAnalytics.Analytics_rv("nf_tp_lib","ad_request",mPlaceId);

            // The scene is looked up with the raw cpPlaceId, not the normalised mPlaceId.
            String sceneId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (mTpReward != null && !NFString.IsNullOrEmpty(sceneId))
                mTpReward.entryAdScenario(sceneId);

            if (isReady(1, mPlaceId))
            {
                // Set before showing so the service knows a full-screen ad is up until close or
                // video error.
                TradPlusService.getInstance().isShowIntOrRv = true;
                NFAnalytics.Analytics_rv("nf_tp_lib","ad_show",mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // sceneId may be null or empty here, the same value that skipped
                        // entryAdScenario above.
                        mTpReward.showAd(mActivity, sceneId);
                    }
                });
            }
            else
            {
                // A show that is not ready reports failure instead of waiting for a load.
                showAdFailed();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception, including one from a missing activity, is reported as a failed show.
            showAdFailed();
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // Type 1 asks the SDK directly, and every other type relies on the local cache count. For
        // example, after two layers load the count is 2, and after one close it is 1, so
        // isReady(0, p) is still true.
        if(type == 1)
        {
            if (mTpReward != null)
                return mTpReward.isReady();
        }
        else
        {
            NFAnalytics.Analytics_rv("nf_tp_lib","ad_check",mPlaceId);
            if (getCacheCount() > 0)
            {
                return true;
            }
        }
        // Type 1 with no TPReward yet also falls through to false.
        return false;
    }
    /**
     * Reports result code 2 to the reward listener and to AddListener, and shows a toast only in
     * debug builds.
     */
    private void showAdFailed() {
        if (NFTradPlus.GetAdListener() != null)
            NFTradPlus.GetAdListener().OnVideoAdReward(mType, 2, mPlaceId, mUnitId ,"", "");
        NFTradPlus.AddListener(2,mType,mPlaceId, null,true);
        if(NFDebug.IsDebug())
            CustomToast.makeText_UiThread(this.mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}
}
