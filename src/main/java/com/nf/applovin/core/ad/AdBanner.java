/*
 * Drives one AppLovin MAX banner. initAd builds the MaxAdView, attaches load, display and revenue
 * listeners, sizes it and places it in layout containers chosen by mType and orientation, then
 * starts a load. mAdStatus links the steps: showAd(String) sets 1 to ask for a show, showAd() sets
 * 2, and closeAd sets 3. The load callback and the lifecycle hooks read mAdStatus to decide
 * whether to show, hide or stop refreshing. View changes are posted to the main thread handler,
 * and auto refresh is started when the banner is shown and stopped when it is hidden.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import util.Logger;
import util.StringUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.model.NFParamAd;
import com.unity3d.services.banners.BannerView;

import app.ad.track.ApplovinMaxAdapter;

import base.AdBase;

import listener.InterstitialListener;

import res.ResIds;

import service.ServiceLocator;

import java.lang.reflect.InvocationTargetException;

/**
 * 横幅广告
 * <p>
 */
public class AdBanner extends AdBase {
    /**
     * Null before initAd and after onDestroy; the other methods check for null before using it.
     */
    public MaxAdView maxAdView;
    /**
     * Outer container shown or hidden together with the banner; for mType 1 it is the same view as
     * bottomContainer, which holds the MaxAdView.
     */
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    /**
     * Created on the first load that goes through the ad adapter and reused for later loads.
     */
    public InterstitialListener amazonListener;

    public AdBanner(Activity activity, NFParamAd nfParaAd, int type) {
        super(activity, nfParaAd, type);
    }

    /**
     * 加载广告容器
     */
    @Override
    public void initAd() {
        // The flag is set before the work and reset when there is no activity. A call made without
        // an activity can therefore be retried, while any call after a real start returns at once.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        maxAdView = new MaxAdView(GetAdUnitId(), mActivity.getApplicationContext());
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(@NonNull MaxAd maxAd) {

            }

            //用于统计广告数据
            @Override
            public void onAdLoaded(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdLoaded: Loaded successfully",
                        ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // Status 1 means a show was asked for before the load finished, so the banner is
                // shown now. A banner that is loaded but not shown has its auto refresh stopped.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus != 2 && maxAdView != null) {
                    stopAutoRefresh();
                }
            }

            //用于统计广告数据
            @Override
            public void onAdDisplayed(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                onAdSdkImpression(ad.getNetworkName(), 0);

                ApplovinMaxAdapter.notifyAd(18, mType, mPlaceId, "", false, ad);
            }

            //用于统计广告数据
            @Override
            public void onAdHidden(@NonNull MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }

            //用于统计广告数据
            @Override
            public void onAdClicked(@NonNull final MaxAd ad) {
                Logger.info("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());

                ApplovinMaxAdapter.notifyAd(9, mType, mPlaceId, "", false, ad);
            }

            //用于统计广告数据
            @Override
            public void onAdLoadFailed(@NonNull final String adUnitId, @NonNull MaxError error) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

                ApplovinMaxAdapter.getInstance().logLoadFailure(error, mType);
            }

            //用于统计广告数据
            @Override
            public void onAdDisplayFailed(@NonNull final MaxAd ad, @NonNull MaxError error) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }
        });
        maxAdView.setRevenueListener(new MaxAdRevenueListener() {
            //用于统计广告数据
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId, "", false, ad);
            }
        });

        //修改广告区域的高度
        Configuration configuration = mActivity.getResources().getConfiguration();
        int screenOrientation = configuration.orientation;
        // mType 2 picks containers by orientation, and any other orientation value leaves both
        // null; mType 1 uses one center view for both.
        if (mType == 2) {
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                topContainer = mActivity.findViewById(ResIds.bannerLandscapeRoot);
                bottomContainer = mActivity.findViewById(ResIds.bannerLandscapeContent);
            } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                topContainer = mActivity.findViewById(ResIds.bannerPortraitRoot);
                bottomContainer = mActivity.findViewById(ResIds.bannerPortraitContent);
            }
        } else if (mType == 1) {
            topContainer = mActivity.findViewById(ResIds.bannerCenter);
            bottomContainer = topContainer;
        }
        // A missing container makes the code below throw; the exception is caught and logged, and
        // loadAd still runs with the view left unattached.
        try {
            int heightPx = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
            // Example: an adaptive height of 50 dp on a screen with density 2 gives 100 px, so the
            // outer container becomes 104 px and the inner one 100 px. For mType 1 both are the
            // same view, so the second assignment leaves it at 100.
            heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), heightPx);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            maxAdView.setLayoutParams(layoutParams);
            maxAdView.setExtraParameter("adaptive_banner", "true");
            topContainer.getLayoutParams().height = heightPx + 4;
            bottomContainer.getLayoutParams().height = heightPx;
            bottomContainer.addView(maxAdView);
            // The banner starts hidden with refresh stopped; only showBanner makes it visible and
            // restarts refresh.
            topContainer.setVisibility(View.GONE);
            maxAdView.setVisibility(View.GONE);
            stopAutoRefresh();
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
        loadAd();
    }

    @Override
    public boolean isReady(int mAdType, String mPlaceId) {
        // Ignores both arguments and reports only the loaded flag.
        return mIsLoaded;
    }

    /**
     * 加载广告
     **/
    @Override
    public void loadAd() {
        if (maxAdView != null) {
            onLoad();
            // When the ad adapter exists, the banner is requested through its LoadBanner with an
            // Amazon unit id read from the parameter object and chosen by mType. In that case
            // maxAdView.loadAd is not called here.
            if (ApplovinMaxAdapter.getInstance().getAdAdapter() != null) {
                String amazonBannerId;
                if (mType == 1) {
                    amazonBannerId = ApplovinMaxAdapter.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
                } else {
                    amazonBannerId = ApplovinMaxAdapter.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                }

                if (amazonListener == null) {
                    amazonListener = new InterstitialListener() {};
                }

                ApplovinMaxAdapter.getInstance().getAdAdapter().LoadBanner(amazonBannerId, amazonListener);
            } else {
                maxAdView.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (maxAdView != null) {
            // Detaches the view from its container before it is destroyed.
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
            int childCount = maxAdView.getChildCount();
            try {
                // Class.forName checks that the Unity banner class is present; if it is not, the
                // error is logged and the child scan is skipped. Each Unity BannerView child is
                // destroyed through reflection.
                Class.forName("com.unity3d.services.banners.BannerView");
                for (int index = 0; index < childCount; index++) {
                    Logger.debug("nf_max_lib", "BannerView");
                    View view = maxAdView.getChildAt(index);
                    if (BannerView.class.isInstance(view)) {
                        BannerView.class.getDeclaredMethod("destroy").invoke(view);
                    }
                }
            } catch (ClassNotFoundException e) {
                Logger.error("nf_max_lib", e);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                Logger.debug("nf_max_lib", e.getMessage());
            }

            // Listeners are cleared before destroy so no callback reaches this object after
            // teardown.
            maxAdView.setRevenueListener(null);
            maxAdView.setListener(null);
            maxAdView.destroy();
            maxAdView = null;

            if (topContainer != null) {
                topContainer.removeAllViews();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only a shown banner is hidden; the status stays 2, so onResume shows it again.
        if (mAdStatus == 2) {
            hideBannerLater();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == 2) {
            hideBannerLater();
        }
    }

    @Override
    public void onResume() {
        // Shows again only a banner that was shown before pause or stop; a closed banner stays
        // hidden.
        if (mAdStatus == 2) {
            showAd();
        }
    }

    @Override
    public void closeAd() {
        if (mAdStatus == 2) {
            // onAdClose fires only for a shown banner. Status 3 is set in every case, so neither
            // onResume nor a finished load shows the banner again.
            onAdClose();
            hideBannerLater();
        }
        mAdStatus = 3;
    }

    @Override
    public void showAd(String placeId) {
        // With AutoInit 2 and no init yet, an Init message for this mMapKey and mType is queued on
        // the adapter with zero delay.
        if (AutoInit == 2 && !mIsInit) {
            ApplovinMaxAdapter.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0);
        }
        mAdStatus = 1;
        // An empty placeId keeps the previous one; if that is empty too, the literal string null
        // is used.
        if (!placeId.isEmpty()) mPlaceId = placeId;
        if (StringUtils.isEmpty(mPlaceId)) mPlaceId = "null";
        onAdShow();
        // When not ready the status stays 1, and onAdLoaded shows the banner once the load
        // completes.
        boolean isReady = isReady();
        ApplovinMaxAdapter.dispatchAdEvent(8, mType, mPlaceId, "", false, null, isReady);
        if (isReady) {
            onAdShowReady();
            //拉取回来准备展示
            showAd();
        }
    }

    // 停止自动刷新
    public final void stopAutoRefresh() {
        if (maxAdView != null) {
            // 禁用自动刷新
            // 这里使用额外的参数允许立即启用和禁用自动刷新
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    /**
     * 展示广告
     **/
    @Override
    public void showAd() {
        // Status 2 is set before the checks, so even when views are missing, later pause, stop and
        // resume calls still treat the banner as shown.
        mAdStatus = 2;

        if (mActivity == null || topContainer == null || maxAdView == null) {
            return;
        }

        AdBanner self = this;
        // View changes are posted to the main thread handler, so this can be called from an SDK
        // callback.
        ServiceLocator.getMainThreadHandler().post(self::showBanner);
    }

    /**
     * 展示横幅广告
     */
    private void showBanner() {
        try {
            if (maxAdView != null) {
                startAutoRefresh();
                maxAdView.setVisibility(View.VISIBLE);
            }
            if (topContainer != null) {
                topContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    public final void hideBannerLater() {
        // The hide is posted even while the view is not visible yet, so it runs after a show that
        // is still queued; mAdStatus is left unchanged.
        if (mActivity == null || topContainer == null || maxAdView == null) {
            return;
        }

        AdBanner self = this;
        ServiceLocator.getMainThreadHandler().post(self::hideBanner);
    }

    /**
     * 隐藏横幅广告
     */
    private void hideBanner() {
        try {
            // Refresh stops first so a hidden banner does not keep loading new ads.
            stopAutoRefresh();
            if (maxAdView != null) {
                maxAdView.setVisibility(View.GONE);
            }
            if (topContainer != null) {
                topContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    // 启用自动刷新
    public final void startAutoRefresh() {
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }
}
