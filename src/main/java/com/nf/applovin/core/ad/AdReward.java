/*
 * Wraps an AppLovin MAX rewarded ad. initAd gets the MaxRewardedAd for the unit, attaches the
 * listeners and starts loadAd; showAd checks readiness and posts the SDK show to the main thread.
 * The rewarded flag carries whether onUserRewarded fired into onAdHidden, which reports the close
 * with or without a reward and starts the next load. When an adapter is present, the first load
 * goes to that adapter's reward video instead of MAX; later loads and retries use MAX.
 */
package com.nf.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import util.Logger;
import util.StringUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.model.NFParamAd;

import app.ad.track.ApplovinMaxAdapter;

import base.AdBase;

import listener.InterstitialListener;

import service.ServiceLocator;

public class AdReward extends AdBase {
    public MaxRewardedAd rewardedAd;
    public InterstitialListener amazonListener;
    /**
     * rewarded covers one display only; amazonPending allows the adapter load just once.
     */
    public boolean rewarded = false, amazonPending = true;


    public AdReward(Activity mActivity, NFParamAd adInfo, int type) {
        super(mActivity, adInfo, type);
        mIsLoading = false;
    }

    /**
     * Posted as a Runnable so that the SDK show call runs on the main thread.
     */
    private void showRewardedAd() {
        rewardedAd.showAd();
    }

    @Override
    public void initAd() {
        if (mIsInit)
            return;
        mIsInit = true;
        // As in the other ad types, mIsInit is cleared when there is no activity, so initAd can be
        // retried later.
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        Logger.debug("nf_max_lib", Logger.typeName(mType), " initAd");
        try {
            // Any exception during setup is logged by the catch below and leaves mIsInit true, so
            // later initAd calls return early.
            rewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(@NonNull final MaxAd sdkAd, @NonNull final MaxReward reward) {
                    // Only marks the reward here; the outcome is reported when the ad closes in
                    // onAdHidden.
                    rewarded = true;

                    Logger.debug("nf_max_lib", Logger.typeName(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(sdkAd.getNetworkName());
                }

                @Override
                public void onAdLoaded(@NonNull final MaxAd sdkAd) {
                    Logger.info("nf_max_lib", Logger.typeName(mType), " onAdLoaded: successfully: ", sdkAd.getAdUnitId());
                    onAdSdkLoaded(sdkAd.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(@NonNull final String adUnitId, @NonNull final MaxError error) {
                    Logger.error("nf_max_lib", Logger.typeName(mType), " onAdLoadFailed code :", Logger.toText(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", adUnitId);
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    ApplovinMaxAdapter.getInstance().logLoadFailure(error, mType);
                    TryLoadAd(LOAD_RETRY_MILLIS);
                }

                @Override
                public void onAdDisplayFailed(final @NonNull MaxAd sdkAd, final @NonNull MaxError adError) {
                    Logger.error("nf_max_lib", Logger.typeName(mType), " onAdDisplayFailed: code :", Logger.toText(adError.getCode()), ", msg : ", adError.getMessage(), " adUnitId: ", sdkAd.getAdUnitId());
                    onSdkImpressionFailed(sdkAd.getNetworkName(), String.valueOf(adError.getCode()), adError.getMessage());

                    // A failed display passes a delay of 0 to TryLoadAd before the failure is
                    // reported to the adapter.
                    TryLoadAd(0);
                    ApplovinMaxAdapter.notifyAd(21, mType, mPlaceId,"",true, sdkAd);
                }

                @Override
                public void onAdDisplayed(final @NonNull MaxAd sdkAd) {
                    Logger.info("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", sdkAd.getAdUnitId());
                    // MAX reports revenue per impression; it is scaled by 1000 here, so 0.0025
                    // becomes 2.5.
                    onAdSdkImpression(sdkAd.getNetworkName(), sdkAd.getRevenue() * 1000);
                    ApplovinMaxAdapter.notifyAd(18, mType, mPlaceId,"",false, sdkAd);
                }

                @Override
                public void onAdHidden(final @NonNull MaxAd sdkAd) {
                    Logger.verbose("nf_max_lib", Logger.typeName(mType), " onAdHidden: Closed ", sdkAd.getAdUnitId(), " ");
                    // The close code depends on whether a reward was granted during this display.
                    if (rewarded) {
                        ApplovinMaxAdapter.notifyAd(1, mType, mPlaceId,"",true, sdkAd);
                    } else {
                        ApplovinMaxAdapter.notifyAd(15, mType, mPlaceId,"",true, sdkAd);
                    }
                    onAdSdkClose(sdkAd.getNetworkName(), rewarded);
                    // Reset after reporting so that the next display starts unrewarded.
                    rewarded = false;
                    TryLoadAd(-1);
                }

                @Override
                public void onAdClicked(final @NonNull MaxAd sdkAd) {
                    Logger.info("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", sdkAd.getAdUnitId());
                    // Rewarded ad click.
                    ApplovinMaxAdapter.notifyAd(9, mType, mPlaceId,"",false, sdkAd);
                    onAdSdkClick(sdkAd.getNetworkName());
                }

            });

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull MaxAd sdkAd) {
                    onAdSdkRevenue(sdkAd.getNetworkName(), sdkAd.getRevenue());
                    ApplovinMaxAdapter.notifyAd(17, mType, mPlaceId,"",false, sdkAd);
                }
            });

            loadAd();
        } catch (Exception e) {
            Logger.error("nf_max_lib", e);
        }
    }

    @Override
    public boolean isReady(int type, String PlaceId) {
        // Ignores both arguments; rewardedAd is null after onDestroy, so a destroyed ad never
        // reports ready.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void loadAd() {
        // Cleared before every attempt, including the adapter path.
        mIsLoaded = false;
        if (rewardedAd != null) {
            Logger.debug("nf_max_lib", Logger.typeName(mType), " load: ");
            onLoad();
            // The first call with an adapter requests the adapter's reward video, using the unit
            // id from the "lib_amazon_rv_unit_Id" parameter, and skips the MAX request.
            // amazonPending then stays false, so later calls, retries included, load through MAX.
            if (ApplovinMaxAdapter.getInstance().getAdAdapter() != null && amazonPending) {
                amazonPending = false;
                String rewardId = ApplovinMaxAdapter.getInstance().ParaObject().getString("lib_amazon_rv_unit_Id");
                if (amazonListener == null) {
                    amazonListener = new InterstitialListener() {};
                }

                ApplovinMaxAdapter.getInstance().getAdAdapter().LoadRewardVideo(rewardId, amazonListener);

            } else {
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedAd != null) {
            // Listeners are detached before destroy so no callback reaches this object afterwards;
            // nulling rewardedAd makes loadAd do nothing and isReady return false.
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String placeId) {
        try {
            // Unlike the native banner, any given placeId replaces the stored one, and an empty
            // value becomes "null".
            mPlaceId = placeId;
            if (StringUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            boolean r = isReady(1, mPlaceId);
            // Readiness is reported to the adapter before onAdShow, whatever the result.
            ApplovinMaxAdapter.dispatchAdEvent(8, mType, mPlaceId, "",false, null,r);

            onAdShow();
            if (r) {
                onAdShowReady();
                ServiceLocator.getMainThreadHandler().post(this::showRewardedAd);
            } else {
                ApplovinMaxAdapter.notifyAd(2, mType, mPlaceId,"",true, null);
            }
        } catch (Exception e) {
            // Any exception in the show path is reported to the adapter with its own code and then
            // logged.
            ApplovinMaxAdapter.notifyAd(7, mType, mPlaceId,"",true, null);
            Logger.error("nf_max_lib", e);
        }
    }
}
