/*
 * Holds one ad request: its type, placement id, the values that conditions and frequency rules
 * compare, and size and position. JSON fields map one to one by name, and instances are taken from
 * and returned to ObjectPool.
 */
package com.nf.ad;

import androidx.annotation.NonNull;

import com.nf.model.ModelBase;

import json.JsonField;

import pool.ObjectPool;

public class AdParam extends ModelBase {
    public @JsonField(name = "mType")
    int mType;

    /**
     *    placementID
     */
    public @JsonField(name = "mCpPlaceId")
    String mCpPlaceId;

    /**
     * Compared against Frequency by the frequency rules in AdManager.
     */
    public @JsonField(name = "mValue")
    int mValue;

    /**
     * This field, mRoundCount and mStage are what condition keys resolve to; a missing value reads
     * as 0.
     */
    public @JsonField(name = "mGameCount")
    int mGameCount;

    public @JsonField(name = "mRoundCount")
    int mRoundCount;

    public @JsonField(name = "mStage")
    int mStage;

    public @JsonField(name = "mHeight")
    int mHeight;

    public @JsonField(name = "mWidth")
    int mWidth;

    public @JsonField(name = "mPosX")
    int mPosX;

    public @JsonField(name = "mPosY")
    int mPosY;

    /**
     * Clear is needed because a pooled instance may still hold the previous request's values.
     */
    @NonNull
    public static AdParam Create() {
        AdParam result = ObjectPool.obtain(AdParam.class);
        result.Clear();
        return result;
    }

    @Override
    public void Clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mGameCount = 0;
        mRoundCount = 0;
        mStage = 0;
        mHeight = 0;
        mWidth = 0;
        mPosX = 0;
        mPosY = 0;
    }

    /**
     * After this call the instance may be handed out again, so the caller must drop its reference.
     */
    public void Recycle() {
        ObjectPool.recycle(this);
    }

    @NonNull
    public AdParam cloneAdParam() {
        AdParam result = ObjectPool.obtain(AdParam.class);
        result.mType = mType;
        result.mCpPlaceId = mCpPlaceId;
        result.mValue = mValue;
        result.mGameCount = mGameCount;
        result.mRoundCount = mRoundCount;
        result.mStage = mStage;
        result.mHeight = mHeight;
        result.mWidth = mWidth;
        result.mPosX = mPosX;
        result.mPosY = mPosY;
        return result;
    }
}
