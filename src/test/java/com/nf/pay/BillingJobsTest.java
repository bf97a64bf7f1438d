/*
 * Checks Play billing through GooglePayService. It covers product prices reported to Unity, an
 * unpaid purchase, and a completed purchase with its consume or acknowledge step, revenue and
 * analytics events. It also covers owned purchases rechecked at start, subscriptions on request,
 * and reconnection after a lost store connection. BillingClient.owned holds the purchases reported
 * as owned, and bought builds purchases from JSON.
 */
package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;

import org.junit.Test;

import json.JsonObject;
import json.JsonParser;
import service.ServiceLocator;
import support.AppTest;

public class BillingJobsTest extends AppTest {
    /** A purchase the user made: test code only, the store stand-in never sells. */
    private static Purchase bought(String productId, String type, String token) throws Exception {
        // Builds the purchase from its JSON form with purchase state 0 and a fixed order id; only
        // the product id, type and token vary between calls.
        return new Purchase("{\"orderId\":\"GPA.1234-5678\",\"productId\":\"" + productId + "\",\"productType\":\"" + type
                + "\",\"purchaseState\":0,\"purchaseTime\":1700000000000,\"purchaseToken\":\"" + token + "\"}", "signature");
    }

    @Test
    public void productsReachUnityWithTheirPrices() {
        start(ADS_CONFIG);
        idle(100);
        // The first PaymentDataList message lists in-app products (mType 1) and the second lists
        // subscriptions; prices in micros mean 4990000 is 4.99.
        JsonObject inapp = JsonParser.parseObject(unity("PaymentDataList").get(0));
        assertEquals(1, inapp.getInt("mType"));
        assertEquals("$0.99", inapp.getJSONArray("mValue").getJSONObject(0).getString("mPrice"));
        JsonObject subs = JsonParser.parseObject(unity("PaymentDataList").get(1));
        assertEquals("vip_week", subs.getJSONArray("mValue").getJSONObject(0).getString("mProductId"));
        assertEquals(4990000, subs.getJSONArray("mValue").getJSONObject(0).getLongValue("mPriceAmountMicros"));
    }

    @Test
    public void anUnpaidPurchaseReachesUnityAsNotBought() {
        start(ADS_CONFIG);
        idle(100);
        // toPay(1, 0) ends as coins_100 with status 2, and adEnabled stays false around the
        // purchase screen.
        com.nf.jni.JniService.toPay(1, 0);
        idle(100);
        assertFalse("no background interstitial around the purchase screen", ServiceLocator.getActivityController().adEnabled);
        // PaymentReturnData can also receive strings that are not JSON, so only the first message
        // starting with { is parsed.
        JsonObject result = JsonParser.parseObject(unity("PaymentReturnData").stream().filter(s -> s.startsWith("{")).findFirst().get());
        assertEquals(2, result.getInt("mStatus"));
        assertEquals("coins_100", result.getString("mProductId"));
        // After another 1100 ms of app time, adEnabled is true again.
        idle(1100);
        assertTrue("background interstitial back on", ServiceLocator.getActivityController().adEnabled);
    }

    @Test
    public void aCompletedPurchaseIsSentAsBoughtAndConsumedOrAcknowledged() throws Exception {
        start(ADS_CONFIG);
        idle(100);
        GooglePayService pay = GooglePayService.getInstance();
        Purchase coins = bought("coins_100", "inapp", "t-coins");
        Purchase noAds = bought("no_ads", "inapp", "t-noads");
        // Both purchases are owned before the update arrives, so consuming coins_100 shows as its
        // removal from owned while no_ads stays owned and becomes acknowledged.
        BillingClient.owned.add(coins);
        BillingClient.owned.add(noAds);
        // Response code 0 is the billing library's OK code, so both purchases go through the
        // success path.
        pay.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), java.util.Arrays.asList(coins, noAds));
        idle(100);
        JsonObject result = JsonParser.parseObject(lastUnity("PaymentReturnData"));
        assertEquals(1, result.getInt("mStatus"));
        assertEquals("GPA.1234-5678", result.getString("mOrderId"));
        assertFalse("consumable consumed", BillingClient.owned.contains(coins));
        assertTrue("non-consumable kept and acknowledged", BillingClient.owned.contains(noAds) && noAds.isAcknowledged());
        // Two Singular revenues are expected for the two purchases, and a purchase_success_times
        // event must be among all logged Firebase events.
        assertEquals(2, Singular.revenues.size());
        boolean bi = false;
        for (Object[] e : FirebaseAnalytics.getInstance(null).events) {
            bi |= e[0].equals("purchase_success_times");
        }
        assertTrue(bi);
    }

    @Test
    public void ownedPurchasesAreRecheckedAtStartAndSubscriptionsOnRequest() throws Exception {
        // Owned purchases are set before start, so the start-up recheck finds no_ads and reports
        // it under RecheckReturnData.
        BillingClient.owned.add(bought("no_ads", "inapp", "t-noads"));
        BillingClient.owned.add(bought("vip_week", "subs", "t-vip"));
        start(ADS_CONFIG);
        idle(100);
        assertTrue(unity("RecheckReturnData").stream().anyMatch(s -> s.contains("\"mProductId\":\"no_ads\"")));
        // checkSubs answers with no idle, under PaymentDataList with mType 2; a second call sends
        // the cached list again and adds exactly one message.
        com.nf.jni.JniService.customMethod("checkSubs", "");
        JsonObject subs = JsonParser.parseObject(lastUnity("PaymentDataList"));
        assertEquals(2, subs.getInt("mType"));
        assertEquals("vip_week", subs.getJSONArray("mValue").getJSONObject(0).getString("mProductId"));
        int reported = unity("PaymentDataList").size();
        com.nf.jni.JniService.customMethod("checkSubs", "");
        assertEquals("asked again, the cached subscriptions are sent again", reported + 1, unity("PaymentDataList").size());
    }

    @Test
    public void aLostStoreConnectionComesBackWithANewClient() {
        start(ADS_CONFIG);
        idle(100);
        GooglePayService pay = GooglePayService.getInstance();
        // The old client is kept so the test can check the replacement: after a disconnect and
        // 2100 ms of app time, the service holds a different client that is ready.
        BillingClient lost = pay.billingClient;
        lost.serviceDisconnected();
        idle(2100);
        assertTrue(pay.billingClient != lost && pay.billingClient.isReady());
    }
}
