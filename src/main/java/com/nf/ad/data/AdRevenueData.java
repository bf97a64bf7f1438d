/*
 * Holds one ad revenue report as a pooled event object. Create takes an instance from ObjectPool
 * and clears it, so values left by an earlier use never carry into a new report.
 */
package com.nf.ad.data;

import androidx.annotation.NonNull;

import events.AdRevenueEvent;

import pool.ObjectPool;

public class AdRevenueData extends AdRevenueEvent {
    public String adPlatform;
    public String currency;
    public double revenue;
    public String adType;
    public String adUnitId;
    public String networkName;
    public String adGroupId;
    public String impressionId;
    public String adPlacementName;

    @NonNull
    public static AdRevenueData Create() {
        AdRevenueData reward = ObjectPool.obtain(AdRevenueData.class);
        reward.Clear();
        return reward;
    }

    @Override
    public void Clear() {
        adPlatform = null;
        currency = null;
        revenue = 0;

        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
    }

    /**
     * After this call Create may hand the same object out again and wipe it, so keep no reference
     * to it.
     */
    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
