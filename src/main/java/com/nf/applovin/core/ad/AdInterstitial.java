/*
 * Wraps one AppLovin MAX interstitial in the shared AdBase lifecycle. initAd creates the SDK
 * object once, wires its load, display, click, hide and revenue callbacks to the AdBase reporting
 * hooks and ApplovinMaxAdapter.notifyAd, and then starts the first load. loadAd can send only the
 * very first request through the adapter returned by getAdAdapter instead of MAX. showAd checks
 * readiness, records the show state and posts the SDK showAd call to the main thread. Hiding the
 * ad or failing to display it triggers an immediate reload, while a load failure retries after
 * LOAD_RETRY_MILLIS.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import util.Logger;
import util.StringUtils;
import util.TimeUtil;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.model.NFParamAd;

import app.ad.track.ApplovinMaxAdapter;

import base.AdBase;

import listener.InterstitialListener;

import service.ServiceLocator;

/**
 * @brief  Applovin Interstitial Ad型广告对象
 */
public class AdInterstitial extends AdBase {
    public MaxInterstitialAd interstitialAd;
    /**
     * Cleared by the first loadAd that uses the external adapter, so that path is taken at most
     * once per instance and every later load goes to MAX.
     */
    public boolean firstLoad = true;
    /**
     * Created lazily in loadAd with no overridden callbacks and reused for the adapter load.
     */
    public InterstitialListener interstitialListener;

    public AdInterstitial(Activity activity, NFParamAd adAdData, int type) {
        super(activity, adAdData, type);
    }

    /**
     * @brief 初始化Ad
     */
    @Override
    public void initAd() {
        // mIsInit is set before the activity check and reset when there is no activity, so initAd
        // can run again later instead of staying half-initialised.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        if (null == mActivity) {
            mIsInit = false;
            return;
        }
        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        // The SDK object stays null until this runs, which is why loadAd, isReady and onDestroy
        // test it for null.
        interstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdLoaded: Loaded successfully ", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // Revenue is multiplied by 1000 before it is reported on impression, e.g. 0.0025
                // is reported as 2.5.
                onAdSdkImpression(maxAd.getNetworkName(), maxAd.getRevenue() * 1000);
                ApplovinMaxAdapter.notifyAd(18, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdHidden: Closed  ", maxAd.getAdUnitId());
                ApplovinMaxAdapter.notifyAd(1, mType, mPlaceId, "", true, maxAd);
                onAdSdkClose(maxAd.getNetworkName());
                // A zero-delay reload after closing keeps a fresh ad cached for the next show.
                TryLoadAd(0);//关闭是否需要自动load
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
                ApplovinMaxAdapter.notifyAd(9, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, MaxError maxAdLoadError) {
                Logger.error("nf_max_lib", Logger.typeName(mType), " onAdLoadFailed: code :", Logger.toText(maxAdLoadError.getCode()), ", msg : ", maxAdLoadError.getMessage(), "adUnitId: ", adUnitId);
                //sdk路由事件上报
                onAdSdkLoadFailed(String.valueOf(maxAdLoadError.getCode()), maxAdLoadError.getMessage());
                ApplovinMaxAdapter.getInstance().logLoadFailure(maxAdLoadError, mType);
                // Load failures retry after LOAD_RETRY_MILLIS, unlike the close and
                // display-failure paths, which reload at once.
                TryLoadAd(LOAD_RETRY_MILLIS);//失败自动load
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.error("nf_max_lib", Logger.typeName(mType), " onAdDisplayFailed: code :", Logger.toText(maxError.getCode()), ", msg : ", maxError.getMessage(), "adUnitId: ", maxAd.getAdUnitId());
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
                TryLoadAd(0);//失败自动load
                ApplovinMaxAdapter.notifyAd(21, mType, mPlaceId, "", true, maxAd);
            }
        };
        // Both listeners are attached before the loadAd call at the end of initAd, so callbacks
        // from the first load are not missed.
        interstitialAd.setListener(listener);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId, "", false, ad);
            }
        });
        loadAd();
    }

    /**
     * @return boolean 准备好显示返回true，否则返回false。
     * @brief 校验广告是否可展示
     */
    @Override
    public boolean isReady(int showCount, String placeId) {
        // Returns false once CheckShowEdStatus reports true. Otherwise all four checks must pass:
        // checkNewUser is false, checkCd passes, the SDK object exists and the SDK reports ready.
        // showCount and placeId are not used.
        if (CheckShowEdStatus()) return false; //已展示完退出展示
        return !checkNewUser() && checkCd() && null != interstitialAd && interstitialAd.isReady();//返回广告是否已准备好显示
    }

    /**
     * @brief  从网络加载广告
     */
    @Override
    public void loadAd() {
        // Does nothing until initAd has created the SDK object.
        if (null != interstitialAd) {
            Logger.debug("nf_max_lib", Logger.typeName(mType), " load: ");
            onLoad();
            if (null != ApplovinMaxAdapter.getInstance().getAdAdapter() && firstLoad) {//优先使用Amazon加载广告
                firstLoad = false;
                // The adapter's unit id is read from the adapter parameter object under a fixed
                // key.
                String adAmazonUnitId = ApplovinMaxAdapter.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (null == interstitialListener) {
                    interstitialListener = new InterstitialListener() {
                    };
                }
                ApplovinMaxAdapter.getInstance().getAdAdapter().LoadInterstitial(adAmazonUnitId, interstitialListener);
            } else {
                // onLoadBefore is only reported on the MAX path, not on the adapter path.
                onLoadBefore();
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * @brief  显示广告
     * @note Activity 显示广告窗口
     */
    private void showInterstitial() {
        // Runs later on the main thread, posted from showAd, and relies on interstitialAd still
        // being non-null at that point.
        interstitialAd.showAd();//显示广告
    }

    /**
     * @brief   销毁广告
     */
    @Override
    public void onDestroy() {
        if (null != interstitialAd) {
            // Listeners are detached before destroy so that late SDK callbacks do not reach this
            // wrapper, and nulling the field makes loadAd and isReady treat it as uninitialised.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * @brief 展示 Ad广告
     * @note  根据广告Type展示Ad广告
     */
    @Override
    public void showAd(String placeId) {
        try {
            if (CheckShowEdStatus()) {//已展示完退出展示
                ApplovinMaxAdapter.notifyAd(22, mType, mPlaceId, "", false, null);
                return;
            }

            // An empty placeId keeps the previous mPlaceId, and if that is still empty the literal
            // "null" is stored. For example, showAd("") on a fresh instance records "null".
            if (!placeId.isEmpty()) mPlaceId = placeId;
            if (StringUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            onAdShow();
            boolean isReady = isReady();
            ApplovinMaxAdapter.dispatchAdEvent(8, mType, mPlaceId, "", false, null, isReady);//路由事件上报
            // State and show time are set before posting, so they reflect this request even though
            // the SDK showAd only runs later on the main thread.
            if (null != mActivity && isReady) {
                onAdShowReady();
                mAdStatus = 2;//正在显示 或者 显示准备就绪
                mShowTime = TimeUtil.now();
                ServiceLocator.getMainThreadHandler().post(this::showInterstitial);
            } else {
                // With no activity, or no ready ad, the call reports and returns without starting
                // a load.
                ApplovinMaxAdapter.notifyAd(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so showAd never throws to its caller.
            Logger.error("nf_max_lib", e);
        }
    }
}
