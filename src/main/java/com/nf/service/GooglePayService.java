/*
 * Wraps a GoogleBillingService built with a fixed set of in-app and subscription products, and
 * forwards billing results as NFPayData through UnitySendMessage. intGooglePay must run first: it
 * subscribes this object to notifications, registers the products and builds the service with a
 * listener. Until then the purchase methods only log an error. After setup succeeds, the listener
 * reports active subscriptions through checkSubs, and later queries and purchases arrive as
 * listener callbacks. Each product is a numeric key paired with an SKU; mPayType is 1 for in-app
 * and 2 for subscription, and onDestroy releases the service.
 */
package com.nf.service;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.pay.GoogleBillingService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.pay.OnGoogleBillingListener;
import com.nf.pay.PurchaseUtil;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;

import java.util.List;

/**
 * google支付
 */
public class GooglePayService {

    private static GooglePayService instance;
    private GoogleBillingService googleBillingService;
    /**
     * The Activity from intGooglePay, used to launch purchase flows and to show toasts.
     */
    private Activity mActivity;

    public static GooglePayService getInstance() {
        if (null == instance) {
            instance = new GooglePayService();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private GooglePayService() {

    }


    /**
     * 初始化googlePay
     * activity 上下文
     */
    public void intGooglePay(Activity activity) {

        // Subscribes under the "GooglePayService" name with onEvent as the handler, which is how a
        // "checkSubs" event later re-runs checkSubs.
        NFNotification.Subscribe("GooglePayService", this, "onEvent");

        mActivity = activity;
        GoogleBillingService.isDebug(true);

        //内购的ID
        GoogleBillingService.setSkus("3001,coins_500", "3002,coins_2000_2.99", "3003,coins_4000_5.99", "3004,coins_10000");

        //订阅的ID
        GoogleBillingService.setSubsSkus("3101,remove_ads");
        // Each product entry above has the form "key,sku"; purchase methods look up the SKU by its
        // key, and callbacks map an SKU back to its key to fill mPayId.
        GoogleBillingService.setIsAutoAcknowledgePurchase(true);

        //唯一实例化
        googleBillingService = GoogleBillingService.getInstance()
                .SetActivity(mActivity)
                .addOnGoogleBillingListener(new OnMyGoogleBillingListener())
                .build();

    }

    /**
     * Sends every purchase from getPurchasesSizeSubs as an NFPayList of type 2. A null result is
     * only logged and nothing is sent. An empty result still sends an empty list, so the receiver
     * learns there are no active subscriptions. Each productId from the purchase's original JSON
     * is looked up in the subscription keys first and the in-app keys second, which also sets
     * mPayType to 2 or 1.
     */
    private void checkSubs() {
        List<Purchase> purchases = googleBillingService.getPurchasesSizeSubs();
        NFPayList t_PaymentDataList = new NFPayList();
        t_PaymentDataList.mType = 2;

        if (purchases == null) {
            NFDebug.LogI("有效订阅数:-1(查询失败)");
        } else if (purchases.size() == 0) {
            NFDebug.LogI("有效订阅数:0(无有效订阅)");
            UnitySendMessage.PaymentDataList(t_PaymentDataList);
        } else {
            NFDebug.LogI("有效订阅数:" + purchases.size() + "(具备有效订阅)");

            //遍历
            for (int i = 0; i < purchases.size(); i++) {
                Purchase p = purchases.get(i);
                JSONObject t_JSONObject = JSONObject.parseObject(p.getOriginalJson());
                NFDebug.LogD(JSONObject.toJSONString(p));

                NFPayData t_NFPayData = new NFPayData();
                t_NFPayData.mProductId = t_JSONObject.getString("productId");
                t_NFPayData.mPurchaseTime = p.getPurchaseTime();
                t_NFPayData.mStatus = 1;

                String key = googleBillingService.getKeyBySku(t_NFPayData.mProductId, "subs");
                if (key == null) {
                    key = googleBillingService.getKeyBySku(t_NFPayData.mProductId, "inapp");
                    t_NFPayData.mPayType = 1;
                } else {
                    t_NFPayData.mPayType = 2;
                }
                t_NFPayData.mPayId = Integer.parseInt(key);
                t_PaymentDataList.addData(t_NFPayData);
            }
            UnitySendMessage.PaymentDataList(t_PaymentDataList);
        }
    }

    /**
     * 内购启动支付
     *
     * @param idx
     */
    public void purchaseInApp(int idx) {
        // Only logs unless intGooglePay has run. idx is the numeric product key turned into a
        // string, so idx 3001 buys coins_500.
        if (googleBillingService == null || mActivity == null) {
            NFDebug.LogE("purchaseInApp googleBillingService is null or mActivity is null");
            return;
        }
        //获取sku
        String t_Sku = googleBillingService.getInAppSkuByPosition(idx + "");
        //启动支付
        googleBillingService.purchaseInApp(mActivity, t_Sku);
    }


    /**
     * 订阅启动支付
     *
     * @param idx
     */
    public void purchaseSubs(int idx) {
        // Same guard as purchaseInApp; idx is a subscription key, so 3101 selects remove_ads.
        if (googleBillingService == null || mActivity == null) {
            NFDebug.LogE("purchaseInApp googleBillingService is null or mActivity is null");
            return;
        }

        //获取sku
        String t_Sku = googleBillingService.getSubsSkuByPosition(idx + "");
        //启动支付
        googleBillingService.purchaseSubs(mActivity, t_Sku);

    }


    /**
     * Turns billing callbacks into log lines and NFPayData messages; onQuerySuccess is the only
     * callback here that looks at isSelf.
     */
    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {
        @Override
        public void onSetupSuccess(boolean isSelf) {
            //服务开启成功
            NFDebug.LogI("内购服务初始化完成");
            // Setup success is the first point at which owned purchases can be queried, so active
            // subscriptions are reported right away.
            checkSubs();
        }

        @Override
        public void onQuerySuccess(String type, List<SkuDetails> skuDetailsList, boolean isSelf) {
            if (isSelf) {//经过自身请求后才执行回调
                NFPayList t_PaymentDataList = new NFPayList();
                // Type 1 marks a product list with prices; checkSubs uses type 2 for its
                // subscription report.
                t_PaymentDataList.mType = 1;

                // Each NFPayData is added to the list first and then filled in place with its key
                // and pay type.
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    SkuDetails skuDetails = skuDetailsList.get(i);
                    NFPayData t_NFPayData = new NFPayData();
                    t_NFPayData.mProductId = skuDetails.getSku();
                    t_NFPayData.mPrice = skuDetails.getPrice();
                    t_PaymentDataList.addData(t_NFPayData);

                    // The key stays "0" when type matches neither SKU type, giving mPayId 0 and
                    // leaving mPayType unset.
                    String key = "0";
                    if (type == BillingClient.SkuType.INAPP) {
                        key = googleBillingService.getKeyBySku(t_NFPayData.mProductId, "inapp");
                        t_NFPayData.mPayType = 1;
                    } else if (type == BillingClient.SkuType.SUBS) {
                        key = googleBillingService.getKeyBySku(t_NFPayData.mProductId, "subs");
                        t_NFPayData.mPayType = 2;
                    }
                    t_NFPayData.mPayId = Integer.parseInt(key);
                }
                // Sends only when at least one product came back.
                if (t_PaymentDataList.size() >= 1) {
                    UnitySendMessage.PaymentDataList(t_PaymentDataList);
                }
            }
        }

        @Override
        public boolean onRecheck(String type, Purchase purchase, boolean isSelf) {
            // Logs every unhandled order; returns false only for the "noads" SKU and true for all
            // others.
            NFDebug.LogI("检测到未处理的订单(" + type + "):" + PurchaseUtil.getSku(purchase) + "(+" + getPurchaseStateTxt(purchase.getPurchaseState()) + ")");
            if (PurchaseUtil.getSku(purchase).equals("noads")) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onPurchaseSuccess(Purchase purchase, boolean isSelf) {
            NFPayData t_NFPayData = new NFPayData();
            String sku = PurchaseUtil.getSku(purchase);
            // Only the PURCHASED state fills the record with status 1; any other state, PENDING
            // for example, is sent with status 2 and no product id.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                String skuType = googleBillingService.getSkuType(sku);
                // An SKU whose type is neither in-app nor subscription keeps mPayType and mPayId
                // unset but is still sent with status 1.
                if (skuType == BillingClient.SkuType.INAPP) {
                    CustomToast.makeText(mActivity, "内购成功:" + sku);
                    t_NFPayData.mPayType = 1;
                    t_NFPayData.mPayId = Integer.parseInt(googleBillingService.getKeyBySku(sku, "inapp"));
                } else if (skuType == BillingClient.SkuType.SUBS) {
                    CustomToast.makeText(mActivity, "订阅成功:" + sku);
                    t_NFPayData.mPayType = 2;
                    t_NFPayData.mPayId = Integer.parseInt(googleBillingService.getKeyBySku(sku, "subs"));
                }
                t_NFPayData.mProductId = sku;
                t_NFPayData.mPurchaseTime = purchase.getPurchaseTime();
                t_NFPayData.mStatus = 1;

            } else {
                t_NFPayData.mStatus = 2;
            }

            //消息回调
            UnitySendMessage.PaymentReturnData(t_NFPayData);
            NFDebug.LogI(JSONObject.toJSONString(t_NFPayData));
            return true;
        }

        @Override
        public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
            NFDebug.LogI("消耗商品成功:$purchaseToken");
        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean isSelf) {
            NFDebug.LogI("确认购买商品成功");
        }


        @Override
        public void onFail(GoogleBillingService.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
            // Failures are only logged; nothing is sent to UnitySendMessage.
            NFDebug.LogI("GPay 操作失败:tag=" + tag.name() + ",responseCode=" + responseCode);
            NFPayData t_NFPayData = new NFPayData();
            t_NFPayData.mStatus = 2;
        }

        @Override
        public void onError(GoogleBillingService.GoogleBillingListenerTag tag, boolean isSelf) {
            NFDebug.LogI("发生错误:tag=" + tag.name());
        }

        /**
         * Maps a Purchase.PurchaseState value to a log label, with a fallback label for any other
         * value.
         */
        private String getPurchaseStateTxt(int state) {
            if (Purchase.PurchaseState.PURCHASED == state) {
                return "PURCHASED";
            } else if (Purchase.PurchaseState.PENDING == state) {
                return "PENDING";
            } else if (Purchase.PurchaseState.UNSPECIFIED_STATE == state) {
                return "UNSPECIFIED_STATE";
            }
            return "未知状态";
        }
    }


    /**
     * 在activity的onDestroy中调用
     */
    public void onDestroy() {
        // Skips the instance cleanup if intGooglePay never ran; the static endConnection is called
        // either way.
        if (mActivity != null && googleBillingService != null) {
            googleBillingService.onDestroy(mActivity);
        }
        GoogleBillingService.endConnection();
    }


    // 得到事件消息
    private void onEvent(NFEvent e) {
        // Only the "checkSubs" event type is handled; null and other types are ignored.
        if (e == null)
            return;

        switch (e.mType) {
            //获取订阅信息
            case "checkSubs":
                checkSubs();
                break;
        }
    }

}
