package com.nf.ad;

import android.app.Activity;

import com.nf.model.NFParamAd;

/**
 * One ad slot of a library, as the library (AdBase) drives it: created from a "Values" entry of
 * the config, keyed "type_idx", initialised, loaded, shown and closed through these members.
 * mAdStatus: 0 idle, 1 show requested, 2 showing, 3 closed.
 */
public class AdInterface {
    public Activity mActivity;
    public NFParamAd mParamAd;
    public NFParamAd mParamAd2;
    public int mType;
    public int mIdx;
    public int AutoInit;
    public String mMapKey;
    public int mAdStatus = 0;
    public boolean mIsInit = false;
    public boolean mIsLoaded = false;
    public boolean mIsLoading = false;
    public String mPlaceId = "";
    public long mShowTime = 0;

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        this.mActivity = activity;
        this.mParamAd = paramAd;
        this.mType = type;
    }

    public void SetIdx(int idx) {
        this.mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        this.mMapKey = mapKey;
    }

    public void setAdStatus(int status) {
        this.mAdStatus = status;
    }

    public void initAd() {
    }

    public void loadAd() {
    }

    public boolean isReady(int type, String placeId) {
        return false;
    }

    public boolean isReady() {
        return isReady(1, mPlaceId);
    }

    public void showAd() {
    }

    public void showAd(String placeId) {
    }

    public void showAd(AdParam param) {
        showAd(param.mCpPlaceId);
    }

    public void closeAd() {
    }

    /**
     * A requested show that never started goes back to idle.
     */
    public void CheckStatus() {
        if (mAdStatus == 1) {
            mAdStatus = 0;
        }
    }

    public void OnAdShowFailed() {
        mAdStatus = 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
