/*
 * Stand-in for Google Play Billing 7 (an AAR). The store answers unpaid: it connects, lists the
 * products asked for with a price, owns nothing, and every purchase flow ends with the user not
 * buying. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in store. Its catalog prices each product asked for (one-time products INAPP_MICROS,
 * subscriptions SUBS_MICROS); the user owns the purchases in owned, none at first. Answers come
 * on the main thread. A purchase flow opens and the user leaves it without buying.
 */
public class BillingClient {
    public static final String CURRENCY = "USD";
    public static final long INAPP_MICROS = 990_000;
    public static final long SUBS_MICROS = 4_990_000;
    /** The user's purchases in the store. */
    public static final List<Purchase> owned = new CopyOnWriteArrayList<>();

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    static String format(long micros) {
        return String.format(java.util.Locale.US, "$%.2f", micros / 1e6);
    }

    private static long priceOf(String productType) {
        return ProductType.SUBS.equals(productType) ? SUBS_MICROS : INAPP_MICROS;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This builds without checks. Play Billing's build throws IllegalArgumentException when no
         * listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    private BillingClientStateListener stateListener;

    /** The Play Store's billing service goes away, as when the Play Store app is updated. */
    public void serviceDisconnected() {
        ready = false;
        if (stateListener != null) {
            main.post(stateListener::onBillingServiceDisconnected);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        if (closed) {
            main.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance.")));
            return;
        }
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported as supported here. Play Billing answers FEATURE_NOT_SUPPORTED
        // for features the installed Play Store lacks.
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
        }
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /**
     * This query and the ones below, acknowledge and consume answer whether or not the client is
     * connected. Play Billing answers SERVICE_DISCONNECTED to them when it is not ready.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType, priceOf(product.productType)));
        }
        main.post(() -> listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, priceOf(params.type)));
        }
        main.post(() -> listener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (params.productType.equals(purchase.productType())) {
                purchases.add(purchase);
            }
        }
        main.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), purchases));
    }



    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledge();
                code = BillingResponseCode.OK;
            }
        }
        int result = code;
        main.post(() -> listener.onAcknowledgePurchaseResponse(BillingResult.of(result, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onConsumeResponse(BillingResult.of(code, ""), params.purchaseToken));
    }
}
