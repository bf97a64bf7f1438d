package base;

import android.app.Activity;

import com.nf.ad.AdAnalytics;
import com.nf.ad.AdInterface;
import com.nf.ad.AdManager;
import com.nf.model.NFParamAd;

import config.LocalConfig;

import service.ServiceLocator;

import util.PrefsUtil;
import util.StringUtils;
import util.TimeUtil;

/**
 * Base of the SDK ad slots: unit id, reloads through the library's "Load" message, the load /
 * show / close bookkeeping, and the report of each SDK event to AdAnalytics.
 */
public class AdBase extends AdInterface {
    /** The wait before a load that failed is tried again. */
    public static final long LOAD_RETRY_MILLIS = 30000L;

    protected long mLoadStartTime;

    public AdBase(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    private static com.nf.ad.AdBase library() {
        return ServiceLocator.getAdapterManager().getAd("nf_ad_lib");
    }

    /**
     * Full-screen formats: interstitials, rewarded and app-open ads.
     */
    protected boolean isFullScreen() {
        return mType == 3 || mType == 4 || mType == 7 || mType == 12 || mType == 13 || mType == 14;
    }

    private void report(String event, String source, String error, double ecpm, long time) {
        AdAnalytics.Analytics(event, AdManager.GetAdTypeName(mType), mPlaceId, source, error, ecpm, time);
    }

    /**
     * The slot's unit id; on a low-end device its low-value unit when the config has one.
     */
    public String GetAdUnitId() {
        com.nf.ad.AdBase library = library();
        if (library != null && library.GetIsLowEndDevice() && !StringUtils.isEmpty(mParamAd.LowValue)) {
            return mParamAd.LowValue;
        }
        return mParamAd.Value;
    }

    /**
     * Loads again after the delay (a negative delay loads at once); a reload already waiting is
     * replaced.
     */
    public void TryLoadAd(long delayMs) {
        com.nf.ad.AdBase library = library();
        if (library != null) {
            library.RemoveMessages("Load", mType);
            library.SendMessageDelayed(mMapKey, "Load", mType, Math.max(0, delayMs));
        }
    }

    public void onLoad() {
        mIsLoading = true;
        mLoadStartTime = TimeUtil.now();
        report("load", "", "", -1, -1);
    }

    public void onLoadBefore() {
        mLoadStartTime = TimeUtil.now();
    }

    public void onAdSdkLoaded(String networkName) {
        mIsLoaded = true;
        mIsLoading = false;
        report("load_success", networkName, "", -1, TimeUtil.now() - mLoadStartTime);
    }

    public void onAdSdkLoadFailed(String code, String message) {
        mIsLoaded = false;
        mIsLoading = false;
        report("load_fail", "", code + ":" + message, -1, TimeUtil.now() - mLoadStartTime);
    }

    public void onAdShow() {
        report("show", "", "", -1, -1);
    }

    /**
     * A full-screen ad covers the app from here until it closes.
     */
    public void onAdShowReady() {
        if (isFullScreen()) {
            ServiceLocator.getActivityController().showingAd = true;
        }
        report("show_ready", "", "", -1, -1);
    }

    /**
     * An impression counts toward the placement's Total and starts its cooldown.
     */
    public void onAdSdkImpression(String networkName, double value) {
        ServiceLocator.getAdManager().NoteAdData(mType, mPlaceId);
        report("impression", networkName, "", value, -1);
    }

    public void onSdkImpressionFailed(String networkName, String code, String message) {
        closed();
        report("impression_fail", networkName, code + ":" + message, -1, -1);
    }

    public void onAdSdkClick(String networkName) {
        report("click", networkName, "", -1, -1);
    }

    public void onAdSdkClose(String networkName) {
        closed();
        report("close", networkName, "", -1, -1);
    }

    public void onAdSdkClose(String networkName, boolean rewarded) {
        closed();
        report(rewarded ? "close_rewarded" : "close", networkName, "", -1, -1);
    }

    public void onAdSdkRewarded(String networkName) {
        report("reward", networkName, "", -1, -1);
    }

    public void onAdSdkRevenue(String networkName, double revenue) {
        report("revenue", networkName, "", revenue * 1000, -1);
    }

    public void onAdClose() {
        report("close", "", "", -1, -1);
    }

    /**
     * A full-screen ad that is gone is used up: the slot is idle, not loaded, and its cooldown
     * starts.
     */
    private void closed() {
        if (isFullScreen()) {
            ServiceLocator.getActivityController().showingAd = false;
            mAdStatus = 0;
            mIsLoaded = false;
            updateCd();
        }
    }

    /**
     * True while a show is on screen: no second show starts over it.
     */
    public boolean CheckShowEdStatus() {
        return mAdStatus == 2;
    }

    /**
     * True inside the new-user window of remote key "new_user_protection_long" (seconds from the
     * first open), where no interstitial shows.
     */
    public boolean checkNewUser() {
        long window = LocalConfig.getLocalLong("new_user_protection_long") * 1000L;
        return window > 0 && TimeUtil.now() - PrefsUtil.getLong("first_open_time") < window;
    }

    /**
     * True once remote key "InterstitialCd" (seconds) has passed since the last show.
     */
    public boolean checkCd() {
        return TimeUtil.now() - mShowTime >= LocalConfig.getLocalLong("InterstitialCd") * 1000L;
    }

    public void updateCd() {
        mShowTime = TimeUtil.now();
    }
}
