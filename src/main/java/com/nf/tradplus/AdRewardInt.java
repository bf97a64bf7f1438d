/*
 * Wraps a TradPlus rewarded-interstitial unit as an AdInterface with type 12, so it can be loaded,
 * checked and shown by place id. initAd must run first: it builds the TPReward and attaches two
 * listeners. One counts loaded layers in the inherited cache counter; the other turns SDK events
 * into analytics and callbacks. showAd maps the place id to a scene and shows on the UI thread
 * when the SDK reports ready; otherwise it reports status 2. Whether a showing was rewarded is
 * decided at close time from mIsRewardedVideoComplete, which onAdReward sets.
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

/**
 * 激励插屏广告
 *
 */
public class AdRewardInt extends AdInterface {

    /**
     * Stays null until initAd succeeds; if TPReward construction throws, loadAd does nothing and
     * isReady(1, ...) returns false.
     */
    private TPReward mTpReward = null;
    /**
     * Set by onAdReward and read in onAdClosed, so the reward callback must arrive before the
     * close for a showing to count as rewarded; the close resets it so each showing starts
     * unrewarded.
     */
    private boolean mIsRewardedVideoComplete = false;

    public AdRewardInt(Activity activity, String unitId) {
        super(activity, unitId);
        // 12 is the type passed to every AddListener call here; NFTradPlus.AddListener treats type
        // 12 as a revenue type on impression status 8 and turns close statuses 4 and 1 into 15 for
        // AdStatusListen.
        mType = 12;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        // The flag is set before the activity check and cleared again when there is no activity,
        // so a later call with an activity can still initialize.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        try {
            mTpReward = new TPReward(mActivity, mUnitId, true);
            mTpReward.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdLoaded: 广告加载成功");
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_load_success", "success");
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdClicked: 广告" + tpAdInfo.adSourceName + "被点击");
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                    NFTradPlus.HPAnalytics("video_tap",tpAdInfo);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    UniversalRBI.getInstance().rvShow();
                    TradPlusService.getInstance().mIsShowInterstitial = false;
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdImpression: 广告" + tpAdInfo.adSourceName + "展示");
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_impression", mPlaceId);
                    // Status 8 with type 12 makes AddListener compute revenue from this
                    // impression's ecpm, e.g. "3.0" gives 0.003, and push it to Firebase.
                    NFTradPlus.AddListener(8, mType, mPlaceId, tpAdInfo);
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdFailed: ");
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_load_fail", "fail",tpAdError.getErrorCode());
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // The layer is removed before the log line, so mLoadedCount shows the count
                    // after this ad is gone; oneLayerLoaded adds to the same counter.
                    removeCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdClosed: 广告" + tpAdInfo.adSourceName + "被关闭；mLoadedCount="+getCacheCount());
                    if (NFTradPlus.GetAdListener() != null){
                        // Status 4 means closed without a reward; it becomes 1 only when
                        // onAdReward fired during this showing. With no listener neither callback
                        // runs, though the analytics and reset below still do.
                        int flag = 4;
                        if (!mIsRewardedVideoComplete){
                            NFTradPlus.GetAdListener().OnVideoAdReward(mType, 4, mPlaceId, mUnitId,"","");
                        }else{
                            flag = 1;
                            NFTradPlus.GetAdListener().OnVideoAdReward(mType, 1, mPlaceId, mUnitId,"","");
                        }
                        // isReward true makes AddListener also pass the built AdInfo to
                        // OnVideoAdReward, so the listener receives the result twice: once with
                        // the plain arguments above and once as AdInfo.
                        NFTradPlus.AddListener(flag, mType, mPlaceId, tpAdInfo,true);
                    }
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_close", mPlaceId);
                    mIsRewardedVideoComplete = false;
                    NFTradPlus.HPAnalytics("video_show",tpAdInfo);
                    TradPlusService.getInstance().sendEmptyMessageDelayed(9320,2000);
                    UniversalRBI.getInstance().adClose();
                    TradPlusService.getInstance().isShowIntOrRv = false;
                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdReward: 奖励项目："+tpAdInfo.rewardName + " ， 奖励数量："+tpAdInfo.rewardNumber);
                    mIsRewardedVideoComplete = true;
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_reward", mPlaceId);
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) { }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdVideoEnd: 广告" + tpAdInfo.adSourceName);
                    NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_sdk_video_end", mPlaceId);
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    try{
                        removeCacheCount(tpAdInfo.adSourceId);
                        // Both this call (no ad info, so ecpm "0") and showAdFailed report status
                        // 2, so AdStatusListen receives two status-2 events for one video error.
                        NFTradPlus.AddListener(2, mType, mPlaceId,null);
                        showAdFailed();
                        TradPlusService.getInstance().isShowIntOrRv = false;
                        NFDebug.LogE("NFTradPlus AdRewardInt onAdVideoError: " + tpAdError.getErrorCode() + ",ErrorMsg" + tpAdError.getErrorMsg() + ";mLoadedCount="+getCacheCount());
                    } catch (Error error){  }
                }
            });
            mTpReward.setAllAdLoadListener(new LoadAdEveryLayerListener(){
                @Override
                public void onAdStartLoad(String tpAdUnitId) {
                }
                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    NFDebug.LogI("nf_tp_lib", "AdRewardInt oneLayerLoadFailed: " + " 广告" + tpAdInfo.adSourceName + " 加载失败，code :: " + tpAdError.getErrorCode() + " , Msg :: " + tpAdError.getErrorMsg());
                }
                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                }
                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    // Each loaded layer adds its source id to the cache count that isReady uses
                    // for any type other than 1.
                    addCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt oneLayerLoaded: " + " 广告" + tpAdInfo.adSourceName + " 加载成功 mLoadedCount="+getCacheCount());
                }
                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                }
                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                }
                @Override
                public void onAdAllLoaded(boolean isAdLoaded) {
                    NFDebug.LogD("nf_tp_lib", "AdRewardInt onAdAllLoaded: 该广告位下所有广告加载结束，是否有广告加载成功 ：" + isAdLoaded);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        if(mTpReward != null){
            // Does nothing before initAd has built mTpReward; results arrive through the listeners
            // attached there.
            mTpReward.loadAd();
        }
    }

    /*广告层级 场景id*/
    @Override
    public void showAd(final String placeId) {
        try {
            mPlaceId = placeId;
            // A null or empty id is stored as the text "null" for analytics and callbacks; the
            // scene lookup below still uses the raw argument.
            if(NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";
            NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_request", mPlaceId);

            final String sceneId = TradPlusService.getInstance().GetSceneId(placeId);//获取场景id

            // The scene is entered only when the service maps this place id to a non-empty scene
            // id; the same sceneId is passed to the SDK show call.
            if (mTpReward != null && !NFString.IsNullOrEmpty(sceneId)){
                mTpReward.entryAdScenario(sceneId);//添加场景id
            }

            // Type 1 asks the SDK directly instead of the layer counter. The showing flag is set
            // only on this path and is cleared in onAdClosed or onAdVideoError.
            if (isReady(1, mPlaceId)){
                TradPlusService.getInstance().isShowIntOrRv = true;
                NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTpReward.showAd(mActivity,sceneId);//展示指定场景广告
                    }
                });
            }else{
                showAdFailed();
            }
        }
        catch (Exception e) {
            // Any exception, such as a null mActivity on the show path, ends in the failure
            // report.
            e.printStackTrace();
            showAdFailed();
        }
    }

    @Override
    public boolean isReady(int type, String placeId) {
        // Type 1 uses the SDK's own readiness; any other type uses the layer count and logs
        // ad_check with the stored mPlaceId, not the placeId argument. A null mTpReward with type
        // 1 falls through to false.
        if(type == 1){
            if(mTpReward != null){
                return mTpReward.isReady();
            }
        }else{
            NFAnalytics.Analytics_rv_int("nf_tp_lib", "ad_check", mPlaceId);
            return getCacheCount() > 0;
        }
        return false;
    }

    /**
     * Reports status 2 to the listener directly and, through AddListener with isReward true, once
     * more as AdInfo; the toast appears only in debug mode.
     */
    private void showAdFailed(){
        if (NFTradPlus.GetAdListener() != null){
            NFTradPlus.GetAdListener().OnVideoAdReward(mType, 2, mPlaceId, mUnitId,"","");
        }
        NFTradPlus.AddListener(2, mType, mPlaceId,null,true);
        if (NFDebug.IsDebug()){
            CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
        }
    }
}
