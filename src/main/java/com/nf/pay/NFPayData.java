/*
 * Holds one purchase record as public fields, each tagged with a JsonField name equal to its field
 * name so the JSON keys match the Java names; the numeric fields start at 0 and the strings at
 * null until they are set or parsed.
 */
package com.nf.pay;

import json.JsonField;

public class NFPayData {
    @JsonField(name = "mOrderId")
    public String mOrderId;
    @JsonField(name = "mStatus")
    public int mStatus;
    @JsonField(name = "mType")
    public int mType = 0;
    @JsonField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros = 0;
    @JsonField(name = "mPriceCurrencyCode")
    public String  mPriceCurrencyCode;
    @JsonField(name = "mPrice")
    public String mPrice;
    @JsonField(name = "mQuantity")
    public int mQuantity=0;
    @JsonField(name = "mProductId")
    public String mProductId;
    @JsonField(name = "mPurchaseTime")
    public long mPurchaseTime=0;
    @JsonField(name = "mPayType")
    public int mPayType;
    @JsonField(name = "mPayId")
    public int mPayId;

    @JsonField(name = "mPurchaseDateTo")
    public long mPurchaseDateTo=0;

}
