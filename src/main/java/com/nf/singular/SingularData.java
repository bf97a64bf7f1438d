/*
 * Pools reusable ad-revenue payloads for the Singular SDK: each instance owns one SingularAdData
 * built once, filled by SetSingularAdData and the with setters, read through GetSingularAdData,
 * then emptied and returned to the pool by Recycle. Create takes an instance from ObjectPool, so a
 * caller should call Recycle when finished and not touch the instance after it, since the pool may
 * hand it out again.
 */
package com.nf.singular;

import util.Logger;

import com.singular.sdk.SingularAdData;

import java.util.Iterator;

import org.json.JSONException;

import pool.ObjectPool;
import pool.Poolable;

public class SingularData extends Poolable {

    /**
     * Final and kept for the life of this instance, so its keys are cleared between uses rather
     * than the object being replaced.
     */
    private final SingularAdData singularAdData = new SingularAdData("", "", 0);

    public static SingularData Create() {
        return ObjectPool.obtain(SingularData.class);
    }
    public SingularAdData GetSingularAdData() {
        return singularAdData;
    }

    public void Recycle() {
        try {
            // Removes every key through the iterator so the next user of the pooled object starts
            // from an empty payload; an exception here is logged and the object is still recycled.
            Iterator<String> it = singularAdData.keys();
            while (it.hasNext()) {
                String key = it.next();
                it.remove();
            }
        }
        catch (Exception ex) {
            Logger.error("nf_singular_lib", ex);
        }
        ObjectPool.recycle(this);
    }

    public void SetSingularAdData(String adPlatform, String currency, double adRevenue) {
        try {
            // Revenue, currency and platform are each written under two keys; a JSONException
            // stops at the failing put and is only logged, so keys put before it stay set.
            singularAdData.put("ad_platform", adPlatform);//广告平台
            singularAdData.put("ad_currency", currency);//货币类型
            singularAdData.put("ad_revenue", adRevenue);//收益值
            singularAdData.put("r", adRevenue);
            singularAdData.put("pcc", currency);
            singularAdData.put("is_admon_revenue", true);
            singularAdData.put("is_revenue_event", true);
            singularAdData.put("ad_mediation_platform", adPlatform);
        }
        catch (JSONException e) {
            Logger.warn("nf_singular_lib", "Error in constructing ad data" + e);
        }
    }

    public void withAdGroupId(String adGroupId) {
        singularAdData.withAdGroupId(adGroupId);
    }

    public void withAdGroupName(String adGroupName) {
        singularAdData.withAdGroupName(adGroupName);
    }

    public void withAdGroupPriority(String adGroupPriority) {
        singularAdData.withAdGroupPriority(adGroupPriority);
    }

    public void withAdGroupType(String adGroupType) {
        singularAdData.withAdGroupType(adGroupType);
    }

    public void withAdPlacementName(String adPlaceName) {
        singularAdData.withAdPlacementName(adPlaceName);
    }

    public void withAdType(String adType) {
        singularAdData.withAdType(adType);
    }

    public void withAdUnitId(String adUnitId) {
        singularAdData.withAdUnitId(adUnitId);
    }

    public void withAdUnitName(String adUnitName) {
        singularAdData.withAdUnitName(adUnitName);
    }

    public void withImpressionId(String id) {
        singularAdData.withImpressionId(id);
    }

    public void withNetworkName(String networkName) {
        singularAdData.withNetworkName(networkName);
    }

    public void withPlacementId(String id) {
        singularAdData.withPlacementId(id);
    }

    public void withPrecision(String precision) {
        singularAdData.withPrecision(precision);
    }
}
