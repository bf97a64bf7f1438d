/*
 * Receives the result of a SkuDetails query for one product type. On OK it hands the list to
 * GooglePayService.onSkuDetailsQueried; any other code is logged through reportError as a Query
 * failure.
 */
package com.nf.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * 商品详情查询监听器 - 旧 SkuDetails API
 */
public class SkuDetailsListener implements SkuDetailsResponseListener {
    private final GooglePayService service;
    private final String skuType;

    public SkuDetailsListener(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetails) {
        if (Logger.isDebug()) {
            Logger.info(GooglePayService.TAG_Name, "Old query results :", billingResult.toString());
        }
        
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Passing the list on also switches the service's reported API version to 5.x.x, which
            // later payment events carry.
            service.onSkuDetailsQueried(skuType, skuDetails);
        } else {
            service.reportError(GooglePayService.OperationType.Query, billingResult);
        }
    }
}
