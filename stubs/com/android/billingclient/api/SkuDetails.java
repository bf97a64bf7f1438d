/*
 * Stand-in for Google Play Billing 7 (an AAR). The store answers unpaid: it connects, lists the
 * products asked for with a price, owns nothing, and every purchase flow ends with the user not
 * buying. See BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceMicros;

    SkuDetails(String sku, long priceMicros) {
        this.sku = sku;
        this.priceMicros = priceMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return BillingClient.format(priceMicros);
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return BillingClient.CURRENCY;
    }
}
