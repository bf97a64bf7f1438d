/*
 * Pooled record of one ad event, holding its type, status, place, error, network, revenue and
 * source details. Create takes an instance from ObjectPool, or builds a new one when the pool is
 * empty, and resets the string fields. Clear resets the rest when the instance goes back through
 * Recycle or ToRecycle. Callers must stop using an instance once it is recycled, because the pool
 * may hand it out again.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import json.JsonField;

import pool.ObjectPool;

public class AdInfo extends ModelBase {

    @JsonField(name = "adSourceName")
    public String adSourceName;
    @JsonField(name = "adUnitId")
    public String adUnitId;
    @JsonField(name = "adSourceId")
    public String adSourceId;
    @JsonField(name = "mErrorCode")
    public String mErrorCode;
    @JsonField(name = "mNetWorkId")
    public String mNetWorkId;

    @JsonField(name =  "ecpm")
    public String ecpm;

    /**
     * Runs when the instance goes back to the pool, so a reused one carries nothing of its last
     * event.
     */
    @Override
    public void Clear() {
        mStatus = 0;
        mType = 0;
        mPlaceId = null;
        mFormat = null;
        mAdPlatform = null;
        mIsReady = false;
        mPrecisionType = 0;
        mRevenue = 0;
    }

    // 记录状态
    @JsonField(name = "mStatus")
    public int mStatus;
    @JsonField(name = "mType")
    public int mType; // 类型
    @JsonField(name = "mPlaceId")
    public String mPlaceId;
    @JsonField(name = "mErrorMessage")
    public String mErrorMessage;

    @JsonField(name = "mFormat")
    public transient String mFormat;
    @JsonField(name = "mAdPlatform")
    public transient String mAdPlatform;
    @JsonField(name = "mIsReady")
    public transient boolean mIsReady;
    @JsonField(name = "mPrecisionType")
    public transient int mPrecisionType = 0;
    @JsonField(name = "mRevenue")
    public transient double mRevenue = 0;

    public static AdInfo Create() {
        AdInfo adInfo = ObjectPool.obtain(AdInfo.class);
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        // Clear has reset the rest when the instance went back to the pool. ecpm starts as "0",
        // not empty.
        adInfo.ecpm = "0";
        adInfo.adSourceName = "";
        adInfo.adUnitId = "";
        adInfo.adSourceId = "";
        adInfo.mErrorCode = "";
        adInfo.mErrorMessage = "";
        adInfo.mNetWorkId = "";
        return adInfo;
    }

    /**
     * Shortcut for the common case of an event with only a type, status and place id, as built in
     * AdBase.OnFailed.
     */
    public static AdInfo Create(int type , int status, String placeId) {
        AdInfo adInfo = AdInfo.Create();
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;
        return adInfo;
    }

    /**
     * Static form of ToRecycle for callers holding the reference; both hand the instance to the
     * same pool.
     */
    public static void Recycle(AdInfo adInfo) {
        ObjectPool.recycle(adInfo);
    }

    public void ToRecycle() {
        ObjectPool.recycle(this);
    }

}
