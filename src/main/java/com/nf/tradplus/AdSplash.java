/*
 * Wraps a TradPlus splash unit as an AdInterface that keeps one ad loaded and shows it on request.
 * initAd adds an inflated container view to the activity, builds the TPSplash with an orientation
 * parameter, attaches a listener and starts the first load. Each load and show call to the SDK is
 * posted to the UI thread. mIsLoaded is cleared when a load starts and set by onAdLoaded, and
 * showAd does nothing while it is false. After a close the ad reloads at once.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告
 */
public class AdSplash extends AdInterface {
    /**
     * Null until initAd builds it; loadAd, showAd and isReady all check for null before using it.
     */
    TPSplash tpSplash;
    /**
     * Set on the UI thread from the inflated splash layout and passed to every loadAd; stays null
     * if inflation fails.
     */
    ViewGroup adContainer;

    private boolean mIsLevelHome = false;
    public void setLevelHomeStatus(boolean status) {
        mIsLevelHome = status;
    }

    public AdSplash(Activity activity, String unitId) {
        super(activity, unitId);
        // Place id used in analytics until showAd replaces it with the caller's id.
        mPlaceId = "Splash";
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        // Should create view container
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs at once on the UI thread and otherwise queues in order, so
                // this runnable completes before the one queued by loadAd below, and adContainer
                // is set before the first load uses it.
                try {
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    View adView = LayoutInflater.from(mActivity).inflate(R.layout.tp_splash, null);
                    if (adView != null) {
                        // The view is added over the existing content at wrap-content size,
                        // centred horizontally; the container is looked up only after adding, so
                        // findViewById can reach it.
                        mActivity.addContentView(adView, frameLayoutParams);
                        adContainer = mActivity.findViewById(R.id.splash_container);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try{
            tpSplash = new TPSplash(mActivity, mUnitId);
            Map<String, Object> requestCustomMap = new HashMap<>();
            // Admob_Direction is 1 in portrait and 2 otherwise, read once at init, so a later
            // rotation does not change it.
            if(AppInfoUtil.IsPortrait()){
                requestCustomMap.put("Admob_Direction", 1);
            }else{
                requestCustomMap.put("Admob_Direction", 2);
            }
            tpSplash.setCustomParams(requestCustomMap);
            tpSplash.setAdListener(new SplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd baseAd) {
                    // Enables showAd; loadAd clears this again at each new request.
                    mIsLoaded = true;
                    NFDebug.LogD("nf_tp_lib", "AdSplash onAdLoaded: ");
                    NFAnalytics.Analytics_s("nf_tp_lib", "ad_sdk_load_success", mPlaceId);
                    NFTradPlus.HPAnalytics("splash_loaded",tpAdInfo);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdSplash onAdImpression: ");
                    NFAnalytics.Analytics_s("nf_tp_lib", "ad_sdk_impression", mPlaceId);
                    NFTradPlus.HPAnalytics("splash_show",tpAdInfo);
                    NFTradPlus.AddListener(8, mType, mPlaceId, tpAdInfo);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NFDebug.LogD("nf_tp_lib", "AdSplash onAdFailed: " + tpAdError.getErrorCode() + " / " + tpAdError.getErrorMsg());
                    NFAnalytics.Analytics_s("nf_tp_lib", "ad_sdk_load_fail", mPlaceId,tpAdError.getErrorCode());
                    // A failed load requests again after 30 s, so a device without network or fill
                    // is not asked again at once.
                    new Handler(Looper.getMainLooper()).postDelayed(AdSplash.this::loadAd, 30000L);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdSplash onAdClicked: ");
                    NFAnalytics.Analytics_s("nf_tp_lib", "ad_sdk_clicked", mPlaceId);
                    NFTradPlus.HPAnalytics("splash_tap",tpAdInfo);
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("nf_tp_lib", "AdSplash onAdClosed: ");
                    NFAnalytics.Analytics_s("nf_tp_lib", "ad_sdk_close", mPlaceId);
                    // Clears the flag set in showAd, then requests the next splash so one is
                    // loaded for the next showAd.
                    TradPlusService.getInstance().isShowIntOrRv = false;
                    loadAd();
                    NFTradPlus.AddListener(15, mType, mPlaceId, tpAdInfo);
                }
            });

            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // Cleared before the request is posted, so showAd refuses to show while a new load is in
        // flight, even if an older ad was still loaded.
        mIsLoaded = false;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tpSplash != null) {
                            NFAnalytics.Analytics_s("nf_tp_lib", "ad_load", mPlaceId);
                            tpSplash.loadAd(adContainer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showAd(String placeId) {
        mPlaceId = placeId;
        if (mActivity != null) {
            NFAnalytics.Analytics_s("nf_tp_lib", "ad_request", mPlaceId);
            // An unloaded splash only logs and returns; no failure status reaches the listener.
            if(!mIsLoaded) {
                NFDebug.LogD("nf_tp_lib", "AdSplash onAdFailed: 还没加载成功");
                return;
            }
            TradPlusService.getInstance().isShowIntOrRv = true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // mIsLoaded and the SDK's own isReady must both hold; if the SDK is not
                        // ready here, nothing is shown.
                        if (tpSplash != null && tpSplash.isReady()) {
                            NFAnalytics.Analytics_s("nf_tp_lib", "ad_load", mPlaceId);
                            tpSplash.showAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        // The no-argument form asks the SDK; isReady with any other type returns the mIsLoaded
        // flag instead.
        return isReady(1, "");
    }

    @Override
    public boolean isReady(int type, String placeId) {
        if(tpSplash != null){
            if(type == 1){
                return tpSplash.isReady();
            }
            return mIsLoaded;
        }
        return false;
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
}
