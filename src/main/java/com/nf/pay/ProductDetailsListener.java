/*
 * Receives the result of a ProductDetails query for one product type. On OK it hands the list to
 * GooglePayService.onProductDetailsQueried; any other code is logged through reportError as a
 * Query failure.
 */
package com.nf.pay;

import androidx.annotation.NonNull;

import util.Logger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * 商品详情查询监听器 - 新 ProductDetails API
 */
public class ProductDetailsListener implements ProductDetailsResponseListener {
    private final GooglePayService service;
    /**
     * The product type the query was made for, inapp or subs. It is passed back unchanged so the
     * service knows which price fields to read.
     */
    private final String skuType;

    public ProductDetailsListener(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetails) {
        if (Logger.isDebug()) {
            Logger.info(GooglePayService.TAG_Name, "New query results:", billingResult.toString());
        }
        
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            service.onProductDetailsQueried(skuType, productDetails);
        } else {
            service.reportError(GooglePayService.OperationType.Query, billingResult);
        }
    }
}
