/*
 * Runs in-app billing on Google Play as a single shared instance: it reads product entries from
 * the remote "Pay" config, connects a BillingClient, fetches prices, launches purchases, then
 * consumes or acknowledges them and reports each outcome to a PayCallback and to analytics. After
 * initialize, loadConfig fills the product maps and connect starts the service, and a successful
 * setup triggers queryAll. A purchase goes through buyItemById, a main-thread post and
 * launchPurchaseFlow, then onPurchasesUpdated routes it to handlePurchases or
 * handlePurchaseFailure. pendingProductId, purchasePending, connecting, retryCount and the
 * subscription cache carry state between these asynchronous callbacks.
 */
package com.nf.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.GlobalParams;

import util.BundleHandler;
import util.Logger;
import util.StringUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.nf.util.NFBundle;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonObject;
import json.JsonParser;

import payment.PayCallback;
import pay.PayChannel;
import payment.PurchaseUtils;

/**
 * Google 支付服务类
 * <p>
 * 主要功能：
 * - 商品信息查询（一次性商品 inapp、订阅商品 subs）
 * - 订单支付流程
 * - 订单确认和消费
 * - 历史记录查询
 */
public class GooglePayService extends PayChannel {
    
    /**
     * Key under which the instance is registered with the adapter manager, and the log tag for
     * every message in this class.
     */
    public static final String TAG_Name = "nf_google_pay_lib";
    /**
     * Receives onPayResult, onPayListUpdated and onPurchaseVerified. Every call site checks for
     * null first, so results are dropped while it is unset.
     */
    public PayCallback callback;

    /**
     * The "Pay" object from remote config. Each key is a numeric pay id that maps to an object
     * with Type and Value fields, parsed in loadConfig.
     */
    public JsonObject payConfig;

    // Google BillingClient 实例 - 核心支付 API
    public BillingClient billingClient;
    
    // 是否自动确认订单
    public boolean autoAcknowledge = true;
    
    // 商品配置数据（通过 payId 和 productId 双向映射）
    public Map<String, NFPayData> payDataById = new HashMap<>();
    /**
     * Both maps hold the same NFPayData objects, so a price or status written through one lookup
     * is seen through the other. If two entries share a product id, the one parsed later replaces
     * the earlier one in this map.
     */
    public Map<String, NFPayData> payDataByProductId = new HashMap<>();
    
    // 商品详情缓存（用于订单流程）
    public Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Filled by the two detail callbacks and read by launchPurchaseFlow. A product missing here
     * makes its purchase fail at once, so purchases only work after the matching detail query has
     * returned.
     */
    public Map<String, SkuDetails> skuDetailsById = new HashMap<>();
    
    // 支付状态控制
    public String pendingProductId = "";
    /**
     * pendingProductId names the product of the flow in progress, so handlePurchaseFailure can
     * report the right item. purchasePending is true from the point where launchPurchaseFlow
     * disables ads until they are restored.
     */
    public boolean purchasePending = false;
    /**
     * Set while startConnection is outstanding, so connect does not start a second one. Both
     * listener callbacks clear it.
     */
    public boolean connecting;
    
    // 上报的支付 API 版本（使用旧 SkuDetails API 时改为 5.x.x）
    public String apiVersion = "7.1.1";

    // 连接断开后的重试次数及上限
    public int retryCount = 0;
    /**
     * Upper bound checked in onBillingServiceDisconnected. retryCount counts consecutive
     * disconnects, and a finished setup resets it to 0.
     */
    public int maxRetryCount = 6;
    
    // 订阅查询状态控制
    public boolean subscriptionQuerying;
    /**
     * subscriptionQuerying blocks overlapping subscription queries. cachedSubscriptions holds the
     * last successful subs purchase list, and nothing in this class sets it back to null.
     */
    public List<Purchase> cachedSubscriptions = null;

    // 常量定义
    private static final int RETRY_DELAY_MS = 2000;           // 重试延迟
    private static final int BACKGROUND_DELAY_MS = 1000;      // 后台延迟
    /**
     * Message ids handled in myHandleMessage: 6602 triggers reconnect and 6603 re-enables
     * interstitial ads.
     */
    private static final int MESSAGE_GOOGLE_STOP = 6602;      // 重新连接消息
    private static final int MESSAGE_GOOGLE_SET_BACKGROUND = 6603;  // 后台设置消息

    /**
     * 单例实例
     */
    @SuppressLint("StaticFieldLeak")
    public static GooglePayService instance;

    /**
     * Entry point: creates the instance if needed and loads config, which also starts the billing
     * connection. The activity must be non-null, or no client is built.
     */
    public static void initialize(Activity activity) {
        getInstance().Init(activity);
    }

    public static void setCallback(PayCallback callback) {
        getInstance().callback = callback;
    }

    /**
     * Lazily creates the single instance and registers it once with the adapter manager under
     * TAG_Name. Later calls return the same object.
     */
    public static GooglePayService getInstance() {
        if (instance == null) {
            instance = new GooglePayService();
            ServiceLocator.getAdapterManager().putAdapter(TAG_Name, instance);
        }
        return instance;
    }
    
    /**
     * 获取商品类型 (inapp/subs)
     * 
     * @param productId 商品ID
     * @return 商品类型，如果商品不存在返回 null
     */
    public String getProductType(String productId) {
        // mPayType 1 maps to inapp and anything else to subs, so config Type 1 or 3 gives inapp
        // and, for example, Type 2 gives subs. An unknown product id gives null, which
        // handlePurchases treats as neither type.
        if (payDataByProductId.containsKey(productId)) {
            NFPayData nfPayData = payDataByProductId.get(productId);
            if (nfPayData != null && nfPayData.mPayType == 1) {
                return BillingClient.ProductType.INAPP;
            }
            return BillingClient.ProductType.SUBS;
        }
        return null;
    }
    
    /**
     * 加载支付配置并初始化服务
     * 解析支付配置，构建商品数据映射，并开始连接 Google Billing 服务
     * 
     * @param activity 当前 Activity
     */
    public void loadConfig(Activity activity) {
        // The activity is stored first because connectBillingClient needs it to build the client.
        this.mActivity = activity;
        // When remote config is absent, payConfig keeps its previous value. On a first load it
        // stays null, and the maps below end up empty.
        if (ServiceLocator.getRemoteConfig().getConfig() != null) {
            payConfig = ServiceLocator.getRemoteConfig().getConfig().getJsonObject("Pay");
        } else {
            Logger.warn(TAG_Name, "mPayObject(Pay config) is null");
        }

        // Clearing both maps before parsing means a reload drops products that are no longer in
        // config. Existing NFPayData objects, with their fetched prices, are replaced by fresh
        // ones.
        payDataById.clear();
        payDataByProductId.clear();
        
        // 解析配置表，建立商品数据映射关系
        JsonObject root = payConfig;
        if (root != null) {
            for (String payId : root.keySet()) {
                JsonObject productArray = root.getJsonObject(payId);
                if (Logger.isDebug()) {
                    Logger.info(TAG_Name, "SKU configuration：", productArray.toJSONString());
                }
                NFPayData nfPayData = new NFPayData();
                // parseInt throws NumberFormatException for a key that is not a decimal integer.
                // That aborts the rest of the load, including the connection below.
                nfPayData.mPayId = Integer.parseInt(payId);
                int type = productArray.getIntValue("Type");
                // mType keeps the raw value because only Type 1 is consumed later. A Type 3
                // product is inapp, yet it is acknowledged instead of consumed.
                nfPayData.mType = type;
                // Type 为 1 或 3 时按一次性商品处理，其余按订阅处理
                nfPayData.mPayType = (type == 1 || type == 3) ? 1 : 2;
                nfPayData.mProductId = productArray.getString("Value");
                payDataById.put(payId, nfPayData);
                payDataByProductId.put(nfPayData.mProductId, nfPayData);
            }
        } else {
            Logger.warn(TAG_Name, "Pay config Parse error!");
        }
        
        // connecting is reset so that a flag left over from an earlier attempt cannot make connect
        // skip the new one.
        connecting = false;
        connectBillingClient();
    }

    /**
     * 查询所有商品信息
     * 查询流程：
     * 1. 查询一次性商品和订阅商品信息
     * 2. 查询有效订阅
     * 3. 查询一次性商品的订单状态
     */
    public void queryAll() {
        Logger.info(TAG_Name, "Begin querying consumed product information.");
        // All four requests start without waiting for each other, and each result arrives through
        // its own callback. The two detail queries are posted to the main thread, while the
        // subscription and purchase queries start right away.
        queryProductsAsync(BillingClient.ProductType.INAPP);
        
        Logger.info(TAG_Name, "Begin querying subscription product information.");
        queryProductsAsync(BillingClient.ProductType.SUBS);
        
        Logger.info(TAG_Name, "Begin querying valid subscription information.");
        // On the first connection no cache exists yet, so this starts the subs purchase query and
        // logs a count of -1. The list reaches onPayListUpdated only on a later
        // refreshSubscriptions.
        queryValidSubscriptions();
        
        Logger.info(TAG_Name, "Begin querying the consumption product order status.");
        queryPurchases(BillingClient.ProductType.INAPP);
    }
    
    /**
     * 处理订单信息
     * 处理成功支付的订单：上报支付信息
     * 
     * @param purchase 订单信息
     * @return 是否需要消费（已支付且 Type 为 1 的商品）
     */
    public boolean processPurchase(@NonNull Purchase purchase) {
        // Called for every purchase delivered to onPurchasesUpdated, whatever its state.
        String productId = PurchaseUtils.getProductId(purchase);
        NFPayData nfPayData = findDataByProductId(productId);
        
        // An unknown product still gets a blank NFPayData, so the callback hears the result,
        // though without any configured price.
        if (nfPayData == null) {
            nfPayData = new NFPayData();
        }
        
        nfPayData.mQuantity = purchase.getQuantity();
        nfPayData.mOrderId = purchase.getOrderId();
        
        boolean consume = false;
        int purchaseState = purchase.getPurchaseState();
        
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 支付成功
            nfPayData.mStatus = 1;
            consume = true;
            nfPayData.mPurchaseTime = purchase.getPurchaseTime();
            
            // 验证OrderId是否有效
            if (nfPayData.mOrderId != null && !nfPayData.mOrderId.startsWith("GPA.")) {
                // An order id without the "GPA." prefix is reported with status 2, but consume
                // stays true, so a Type 1 product is still consumed. A null order id skips this
                // check and keeps status 1.
                nfPayData.mStatus = 2;
                Logger.error(TAG_Name, new Exception("Pay failed, OrderId is error, mOrderId=" + nfPayData.mOrderId));
            }

            // Analytics sees the final status, 1 or 2, before the callback does.
            trackPayment(nfPayData);
            
            if (getCallback() != null) {
                getCallback().onPayResult(nfPayData);
            }
            
            // 支付成功，上报
            if (nfPayData.mStatus == 1) {
                // Singular 支付上报
                GlobalParams singularService = (GlobalParams) ServiceLocator.getAdapterManager().getAdapter("nf_singular_lib");
                if (singularService != null) {
                    // Converts micros to units: 4990000 micros gives 4.99. Dividing by a float
                    // constant gives float precision before the value widens to double.
                    double price = nfPayData.mPriceAmountMicros / 1E06F;
                    singularService.trackRevenue(nfPayData.mPriceCurrencyCode, price, purchase);
                }
                // Only status 1 reaches the revenue report and the purchase_success event.
                ServiceLocator.getEventTracker().purchase_success(productId);
            }
            
            Logger.info(TAG_Name, "Pay Success:", productId);
        } else {
            Logger.info(TAG_Name, "Pay Failed2");
            // Any state other than PURCHASED, including PENDING, is reported as status 2 and sends
            // no analytics event.
            nfPayData.mStatus = 2;
            
            if (getCallback() != null) {
                getCallback().onPayResult(nfPayData);
            }
        }
        
        // 只有 Type 为 1 的商品需要消费
        return consume && nfPayData.mType == 1;
    }
    
    /**
     * 处理商品详情查询结果 (新 API)
     * 
     * @param productType 商品类型 (inapp/subs)
     * @param productDetails 商品详情列表
     */
    public void onProductDetailsQueried(@NonNull String productType, @NonNull List<ProductDetails> productDetails) {
        // An empty list is only logged. The loop then adds nothing, and no callback fires.
        if (productDetails.isEmpty()) {
            Logger.info(TAG_Name, "onQuerySuccess list is null ");
        }
        
        NFPayList mPayList = new NFPayList();
        // mType 1 marks this list as product and price data, as opposed to 2 for the
        // valid-subscription list built in queryValidSubscriptions.
        mPayList.mType = 1;
        
        if (Logger.isDebug()) {
            Logger.info(TAG_Name, "skuType:", productType, "Number of products list.size:" + Logger.toText(productDetails.size()));
        }
        
        for (int i = 0; i < productDetails.size(); i++) {
            ProductDetails details = productDetails.get(i);
            // Products the store returns that are not in config are skipped.
            NFPayData nfPayData = findDataByProductId(details.getProductId());
            
            if (nfPayData != null) {
                if (!nfPayData.mProductId.equals(details.getProductId())) {
                    Logger.error(TAG_Name, new Exception("ProductId=" + nfPayData.mProductId + ",details.getSku()=" + details.getProductId()));
                }
                
                nfPayData.mProductId = details.getProductId();
                // Prices are written into the shared NFPayData, and later payment reports read
                // them from there.
                applyProductDetails(nfPayData, productType, details);
                
                mPayList.addData(nfPayData);
                // Cached for launchPurchaseFlow, which needs the ProductDetails object itself.
                productDetailsById.put(details.getProductId(), details);
                Logger.info(TAG_Name, Logger.toJson(nfPayData));
            }
        }
        
        // The callback fires once per query type, so inapp and subs results arrive as two separate
        // lists.
        if (mPayList.size() >= 1) {
            if (getCallback() != null) {
                getCallback().onPayListUpdated(mPayList);
            }
        }
    }
    
    /**
     * 处理商品详情查询结果 (旧 API 5.x.x)
     * 
     * @param productType 商品类型 (inapp/subs)
     * @param skuDetails SKU 详情列表
     */
    public void onSkuDetailsQueried(@NonNull String productType, @NonNull List<SkuDetails> skuDetails) {
        if (skuDetails.isEmpty()) {
            Logger.info(TAG_Name, "onQuerySuccess_old list is null ");
        }
        // Switching the reported version here makes trackPayment label every later payment as
        // coming from the SkuDetails path.
        apiVersion = "5.x.x";
        NFPayList mPayList = new NFPayList();
        mPayList.mType = 1;
        
        Logger.info(TAG_Name, "old api skuType:", productType, "Number of products list.size:" + Logger.toText(skuDetails.size()));
        
        for (int i = 0; i < skuDetails.size(); i++) {
            SkuDetails details = skuDetails.get(i);
            NFPayData nfPayData = findDataByProductId(details.getSku());
            
            if (nfPayData != null) {
                if (!nfPayData.mProductId.equals(details.getSku())) {
                    Logger.error(TAG_Name, new Exception("old ProductId=" + nfPayData.mProductId + ",details.getSku()=" + details.getSku()));
                }
                
                nfPayData.mProductId = details.getSku();
                applySkuDetails(nfPayData, details);
                
                mPayList.addData(nfPayData);
                // Cached for the SkuDetails branch of launchPurchaseFlow.
                skuDetailsById.put(details.getSku(), details);
                Logger.info(TAG_Name, "old api =", Logger.toJson(nfPayData));
            }
        }
        
        if (mPayList.size() >= 1) {
            if (getCallback() != null) {
                getCallback().onPayListUpdated(mPayList);
            }
        }
    }


    public GooglePayService() {
        LogVersionName(TAG_Name, "com.nf.pay.BuildConfig");
    }
    
    @Override
    public void Init(Activity activity) {
        // Init is the PayChannel hook, and all its work happens in loadConfig.
        loadConfig(activity);
    }
    
    /**
     * 上报支付信息到 DataTower 分析系统
     * 包含：订单号、商品ID、状态、货币代码、金额、API版本
     * 
     * @param nfPayData 支付数据
     */
    public void trackPayment(NFPayData nfPayData) {
        // nf_status carries the 1 or 2 set by processPurchase. The price fields keep their
        // defaults for a product whose details were never fetched.
        NFBundle bundle = NFBundle.create("nf_name", nfPayData.mOrderId);
        bundle.putString("nf_source", nfPayData.mProductId); // 商品ID
        bundle.putInt("nf_status", nfPayData.mStatus);        // 支付状态
        bundle.putString("nf_code", nfPayData.mPriceCurrencyCode); // 货币代码
        bundle.putFloat("nf_value", nfPayData.mPriceAmountMicros / 1E06F); // 金额
        bundle.putString("pay_api", apiVersion); // API 版本
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "TrackNBundle", "game_pay", bundle);
        bundle.recycle();
    }

    /**
     * 启动购买流程
     * 根据商品详情和类型构建不同的 BillingFlowParams
     * 订阅商品需要提供 offerToken
     * 
     * @param productId 商品ID
     */
    public final void launchPurchaseFlow(String productId) {
        // Without a client nothing is reported to the callback; a log line is the only record of
        // the attempt.
        if (billingClient == null) {
            Logger.info(TAG_Name, "Error occurred: Not initialized properly.");
            return;
        }
        // Stored before the readiness check so every failure path below can report this product
        // through handlePurchaseFailure.
        pendingProductId = productId;
        
        if (!billingClient.isReady()) {
            // 服务未就绪，按支付失败处理
            handlePurchaseFailure(OperationType.Purchase, null);
            return;
        }
        
        // 标记支付状态，防止支付过程中切换后台导致插屏广告播放
        Logger.info(TAG_Name, "You cannot play interstitial ads after switching to the background.");
        purchasePending = true;
        // Ads stay disabled until onPurchasesUpdated schedules their return or
        // handlePurchaseFailure restores them.
        ServiceLocator.getActivityController().setAdEnabled(false);
        
        // 检查新 API 支持
        if (billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            // 使用旧 API 5.x.x
            SkuDetails skuDetails = skuDetailsById.get(productId);
            if (skuDetails != null) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                billingClient.launchBillingFlow(mActivity, billingFlowParams);
            } else {
                // No cached SkuDetails means the details query has not returned for this product.
                // The purchase fails, and ads are re-enabled.
                handlePurchaseFailure(OperationType.Purchase, null);
            }
        } else {
            // 使用新 API
            ProductDetails productDetails = productDetailsById.get(productId);
            if (productDetails != null) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                
                // A subscription always uses the token of its first offer. A subs product without
                // offer details falls through to the plain branch.
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) &&
                        productDetails.getSubscriptionOfferDetails() != null) {
                    // 订阅商品需要 offerToken
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build()
                    );
                } else {
                    // 一次性商品
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                }
                
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();
                // The return value of launchBillingFlow is not checked; the outcome arrives
                // through onPurchasesUpdated.
                billingClient.launchBillingFlow(mActivity, billingFlowParams);
            } else {
                handlePurchaseFailure(OperationType.Purchase, null);
            }
        }
    }
    
    /**
     * 异步查询商品详情
     * 从 Google Play Billing 服务获取商品的最新信息
     * 
     * @param productType 商品类型：inapp(一次性商品) 或 subs(订阅)
     */
    public final void queryProductsAsync(final String productType) {
        // loadConfig sets mActivity, so a query made before initialize is dropped.
        if (mActivity == null) {
            Logger.warn(TAG_Name, "mActivity is null");
            return;
        }
        
        // The query itself runs later on the main thread.
        ServiceLocator.getMainThreadHandler().post(() -> queryProducts(productType));
    }
    
    /**
     * 查询商品信息
     * 支持新旧两种 API：
     * - ProductDetails API
     * - SkuDetails API（不支持新 API 时使用）
     * 
     * @param productType 商品类型
     */
    private void queryProducts(String productType) {
        // Logged as a Query failure with response code 0, because there is no BillingResult.
        if (billingClient == null) {
            reportError(OperationType.Query, null);
            return;
        }
        
        // 根据商品类型确定 payType: 1=一次性商品, 2=订阅
        int payType = (productType.equals(BillingClient.ProductType.SUBS)) ? 2 : 1;
        Logger.info(TAG_Name, "Querying product type: ", productType);

        if (!payDataById.isEmpty()) {
            // 构建查询商品详情参数
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            // 遍历所有配置的商品，筛选出当前查询类型的商品
            for (Map.Entry<String, NFPayData> entry : payDataById.entrySet()) {
                NFPayData value = entry.getValue();
                if (value.mPayType == payType) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(value.mProductId)
                            .setProductType(productType)
                            .build();
                    productList.add(product);
                    Logger.info(TAG_Name, "Product ID being queried:", value.mProductId);
                }
            }
            
            // 有需要查询的商品
            if (!productList.isEmpty()) {
                if (billingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    // 不支持新 API 时使用旧 API 查询商品详情
                    List<String> skuList = new ArrayList<>();
                    // The id list is rebuilt with the same filter as productList, so both paths
                    // query the same products.
                    for (Map.Entry<String, NFPayData> entry : payDataById.entrySet()) {
                        NFPayData value = entry.getValue();
                        if (value.mPayType == payType) {
                            skuList.add(value.mProductId);
                            Logger.info(TAG_Name, "The product ID being queried:", value.mProductId);
                        }
                    }
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(productType);
                    // The listener carries productType back so the callback knows which kind of
                    // product the list holds.
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(this, productType));
                } else {
                    // 使用新 API 查询商品详情
                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
                    // Results come back through ProductDetailsListener, which calls
                    // onProductDetailsQueried only when the response is OK.
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsListener(this, productType));
                }
            } else {
                // Only logged; the callback hears nothing when no product of this type is
                // configured.
                if (payType == 1) {
                    Logger.info(TAG_Name, "Unable to find consumption product configuration information.");
                } else {
                    Logger.info(TAG_Name, "Subscription product configuration information not found.");
                }
            }
        } else {
            Logger.info(TAG_Name, "Product configuration information not found.");
        }
    }
    

    /**
     * 处理历史购买记录查询结果
     * 如果查询成功，遍历历史订单并进行处理：
     * - 已支付且需消费的一次性商品：消费
     * - 其余已支付的订单：确认
     * - 未支付的订单：记录
     * - 如果是订阅商品，缓存到 cachedSubscriptions 中
     * 
     * @param productType 商品类型 (inapp/subs)
     * @param result 查询结果
     * @param purchases 历史购买列表
     */
    private void onQueryPurchases(String productType, BillingResult result, List purchases) {
        // Purchases are processed only on OK. On any other code the list is ignored, and the cache
        // keeps its old value.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 处理每个历史订单
            for (Purchase purchase : (List<Purchase>) purchases) {
                // checkPurchase runs first for every purchase, so the callback hears about
                // PURCHASED items before they are consumed or acknowledged.
                boolean consume = checkPurchase(productType, purchase);
                
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 已支付的订单
                    if (productType.equals(BillingClient.ProductType.INAPP)) {
                        // 一次性商品：需要消费的直接消费，无需消费的确认
                        if (consume) {
                            // Consuming a Type 1 item lets the user buy it again. Other inapp
                            // items are only acknowledged.
                            consumePurchase(purchase.getPurchaseToken());
                        } else {
                            // 确认订单
                            if (autoAcknowledge && !purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    } else if (productType.equals(BillingClient.ProductType.SUBS)) {
                        // 订阅商品：确认
                        if (autoAcknowledge && !purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else {
                    // 未支付的订单
                    Logger.info(TAG_Name, "Unpaid order:", PurchaseUtils.getProductId(purchase));
                }
            }

            // 如果是订阅商品，缓存查询结果
            if (productType.equals(BillingClient.ProductType.SUBS)) {
                // The cache takes the whole list, including purchases that are not in PURCHASED
                // state.
                cachedSubscriptions = purchases;
                Logger.info(TAG_Name, "Cache subscription order information.");
            }
        }
        
        // 标记查询完成
        if (productType.equals(BillingClient.ProductType.SUBS)) {
            // Cleared even on failure, so the next getValidSubscriptions call can start a new
            // query.
            subscriptionQuerying = false;
        }
    }
    
    /**
     * 根据商品ID获取商品数据
     * 
     * @param productId 商品ID
     * @return NFPayData，如果不存在返回 null
     */
    public NFPayData findDataByProductId(String productId) {
        // A null or unknown id returns null.
        if (payDataByProductId.containsKey(productId)) {
            return payDataByProductId.get(productId);
        }
        return null;
    }
    
    /**
     * 根据支付ID获取商品ID
     * 
     * @param payId 支付ID
     * @return 商品ID，如果不存在返回空字符串
     */
    public String getProductIdByPayId(String payId) {
        // An unknown or unset pay id gives the empty string, which is what buyItemById tests for
        // before buying.
        if (payDataById.containsKey(payId)) {
            NFPayData payData = payDataById.get(payId);
            if (payData != null) {
                return payData.mProductId;
            }
        }
        return "";
    }
    
    /**
     * 应用旧 API 的 SkuDetails 到 NFPayData
     * 
     * @param nfPayData 支付数据对象
     * @param skuDetails Google Play 返回的旧 API SkuDetails 对象
     */
    public void applySkuDetails(NFPayData nfPayData, SkuDetails skuDetails) {
        nfPayData.mPrice = skuDetails.getPrice();
        // Prices keep the store's micro units; trackPayment and processPurchase divide them by one
        // million.
        nfPayData.mPriceAmountMicros = skuDetails.getPriceAmountMicros();
        nfPayData.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
    }
    
    /**
     * 应用新 API 的 ProductDetails 到 NFPayData
     * 支持一次性商品和订阅商品的不同定价方式
     * 
     * @param nfPayData 支付数据对象
     * @param productType 商品类型 (inapp/subs)
     * @param productDetails Google Play 返回的新 API ProductDetails 对象
     */
    public void applyProductDetails(NFPayData nfPayData, @NonNull String productType, ProductDetails productDetails) {
        // The type passed in decides which price source is read, not the product's own reported
        // type.
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // 订阅商品：使用第一个定价阶段的价格信息
            if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                // Only the first pricing phase of the first offer is read. When that phase is an
                // introductory one, its price is stored rather than the recurring price.
                nfPayData.mPrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                nfPayData.mPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                nfPayData.mPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else if (BillingClient.ProductType.INAPP.equals(productType)) {
            // 一次性商品：使用一次性购买的定价信息
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                nfPayData.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                nfPayData.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                nfPayData.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }

    /**
     * 连接重试方法
     * 在连接断开后重新连接
     */
    public void reconnect() {
        // Called by the retry message after a disconnect has set the client to null, so
        // connectBillingClient builds a fresh one.
        connectBillingClient();
    }
    
    public void connectBillingClient(){
        Logger.info(TAG_Name, "Create connection");
        // A client is built only when none exists. Without an activity none is built, and connect
        // then fails inside its catch.
        if (billingClient == null && mActivity != null) {
            billingClient = BillingClient
                    .newBuilder(mActivity)
                    .setListener((billingResult, list) -> onPurchasesUpdated(billingResult, list))
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                    )
                    .build();
        }
        connect();
    }
    /**
     * 连接到 BillingClient 服务
     * 使用重试机制：
     * - 连接断开后按 maxRetryCount 限制重试
     * - 每次重试延迟 RETRY_DELAY_MS 毫秒
     * - 连接成功后立即查询商品和历史记录
     */
    public void connect() {
        // The catch also covers a null client, which throws on isReady.
        try {
            // 避免重复连接
            if (billingClient.isReady() || connecting) {
                return;
            }
            
            Logger.info(TAG_Name, "BillingClient: Start connection...");
            // Set before startConnection, so a second call arriving before either callback returns
            // early.
            connecting = true;
            
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Logger.error(TAG_Name, "Initialization failed:onBillingServiceDisconnected");
                    connecting = false;
                    
                    // 断开旧的 BillingClient 连接；关闭的客户端不能再用，重连时新建
                    if (billingClient != null) {
                        try {
                            billingClient.endConnection();
                        } catch (Exception e) {
                            Logger.debug("endConnection " + e.getMessage());
                        }
                        billingClient = null;
                    }
                    
                    // 重试连接
                    if (retryCount <= maxRetryCount) {
                        retryCount++;
                        Message msg = Message.obtain();
                        msg.what = MESSAGE_GOOGLE_STOP;
                        // The retry goes through the activity controller's message queue and comes
                        // back to myHandleMessage as MESSAGE_GOOGLE_STOP after 2000 ms.
                        ServiceLocator.getActivityController().postDelayedMessage(msg, RETRY_DELAY_MS);
                    }
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Logger.info(TAG_Name, "onBillingSetupFinished ");
                    // Only a successful setup runs the queries. An error is just logged, and no
                    // retry is scheduled.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryAll();
                    } else {
                        reportError(OperationType.Setup, billingResult);
                    }
                    // Reset for both outcomes, so a later disconnect again gets the full retry
                    // budget.
                    retryCount = 0;
                    connecting = false;
                }
            });
        } catch (Exception e) {
            Logger.error(TAG_Name, e);
        }
    }
    
    @Override
    public void refreshSubscriptions() {
        // Serves from the cache if it is present; otherwise it starts a subs query.
        queryValidSubscriptions();
    }
    
    /**
     * 购买指定支付ID的商品
     * 
     * @param payId 支付项ID
     */
    @Override
    public void buyItem(int payId) {
        buyItemById(payId);
    }
    
    /**
     * 根据商品ID购买商品
     * 异步启动购买流程，通过 launchPurchaseFlow 打开 Google 支付界面
     * 
     * @param payId 支付项ID
     */
    @Override
    public void buyItemById(int payId) {
        // Turns the int pay id into the string key used by payDataById; for example, 3 becomes
        // "3".
        String stringId = "" + payId;
        String productId = getProductIdByPayId(stringId);
        if (!StringUtils.isEmpty(productId)) {
            // The purchase flow is posted to the main thread and starts after this method returns.
            ServiceLocator.getMainThreadHandler().post(() -> startPurchase(productId));
        } else {
            Logger.warn(TAG_Name, productId + "productId is null, payId:" + stringId);
        }
    }
    
    /**
     * 启动购买流程
     * 调用 launchPurchaseFlow 显示 Google 支付界面
     * 
     * @param productId 商品ID
     */
    private void startPurchase(String productId) {
        launchPurchaseFlow(productId);
    }
    
    /**
     * 再次购买商品
     * 
     * @param payId 支付项ID
     */
    @Override
    public void buyItemAgain(int payId) {
        // Takes the same path as a first purchase; nothing here distinguishes a repeat.
        buyItemById(payId);
    }

    public PayCallback getCallback() {
        return callback;
    }

    /**
     * 确认订单
     * 用于处理需要确认的订单（一次性商品和订阅商品）
     * 
     * @param purchaseToken 订单token
     */
    public final void acknowledgePurchase(String purchaseToken) {
        // Without a client the token is dropped. The purchase stays unacknowledged until a later
        // history query finds it.
        if (billingClient == null) {
            return;
        }
        
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // Failures are only logged, and no retry is made from here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.info(TAG_Name, "Confirmation of successful purchase of the item.");
                } else {
                    reportError(OperationType.AcKnowledgePurchase, billingResult);
                }
            }
        });
    }
    
    /**
     * 查询有效的订阅信息
     * 获取当前用户所有有效的订阅项，并通知给应用层
     */
    public final void queryValidSubscriptions() {
        // Null means a query is in flight or was just started. An empty list means the cached
        // query found no subscriptions.
        List<Purchase> purchases = getValidSubscriptions();
        NFPayList mPayList = new NFPayList();
        // mType 2 tells the callback that this list holds active subscriptions.
        mPayList.mType = 2;
        
        if (purchases == null) {
            Logger.info(TAG_Name, "Valid subscription count: -1 (Query failed).");
        } else if (purchases.isEmpty()) {
            Logger.info(TAG_Name, "Valid subscription count: 0 (No valid subscriptions).");
        } else {
            Logger.info(TAG_Name, "Valid subscription count:", Logger.toText(purchases.size()), "(Valid subscriptions)");
            
            // 处理每个有效的订阅
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                
                // 从订单JSON中解析商品ID并查找对应的订阅数据
                String productId = JsonParser.parseObject(purchase.getOriginalJson()).getString("productId");
                NFPayData nfPayData = findDataByProductId(productId);
                if (nfPayData != null) {
                    nfPayData.mPurchaseTime = purchase.getPurchaseTime();
                    nfPayData.mStatus = 1;
                    nfPayData.mOrderId = purchase.getOrderId();
                    mPayList.addData(nfPayData);
                }
            }
            
            // The callback fires for any non-empty purchase list, even when none of its products
            // are configured.
            if (getCallback() != null) {
                getCallback().onPayListUpdated(mPayList);
            }
        }

    }
    
    /**
     * 查询历史购买记录
     * 使用 BillingClient API 查询用户在指定商品类型下的所有历史订单
     * 查询结果在 onQueryPurchases() 方法中处理
     * 
     * @param productType 商品类型：inapp 或 subs
     */
    public final void queryPurchases(String productType) {
        // Without a client the method returns with nothing queried.
        if (billingClient == null) {
            return;
        }
        
        if (!billingClient.isReady()) {
            // BillingClient 未就绪，触发重新连接
            connect();
        } else {
            // 使用 BillingClient API 查询历史购买记录
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(productType)
                    .build();
            // productType is captured so the result handler knows which list it received.
            billingClient.queryPurchasesAsync(params, (billingResult, list) -> onQueryPurchases(productType, billingResult, list));
        }
    }
    
    @Override
    public void myHandleMessage(Message msg) {
        // Both messages are acted on only when the data bundle is non-null, and the bundle is
        // recycled after handling.
        Bundle bundle = msg.getData();
        if (bundle != null) {
            switch (msg.what) {
                case MESSAGE_GOOGLE_SET_BACKGROUND:
                    // 退出购买页面后恢复切换后台时的插屏广告播放
                    Logger.info(TAG_Name, "After receiving the delay setting, you can play and switch to background interstitial screen.");
                    // Runs 1000 ms after a purchase result, as scheduled in onPurchasesUpdated.
                    ServiceLocator.getActivityController().setAdEnabled(true);
                    break;
                case MESSAGE_GOOGLE_STOP:
                    // 重新连接到 BillingClient
                    reconnect();
                    break;
                default:
                    break;
            }
            BundleHandler.recycle(bundle);
        }
    }
    
    /**
     * 消费一次性商品
     * 将订单标记为已消费
     * 只适用于一次性商品 (INAPP)
     * 
     * @param purchaseToken 订单token
     */
    public void consumePurchase(String purchaseToken) {
        // Without a client the token is not consumed here.
        if (billingClient == null) {
            return;
        }
        
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The token is logged on success; the second callback argument is not used.
                    Logger.info(TAG_Name, "Consumption of item successful:", purchaseToken);
                } else {
                    reportError(OperationType.Consume, billingResult);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The client is released before the base class's destroy runs.
        releaseClient();
        super.onDestroy();
    }
    
    /**
     * 报告错误信息
     * 使用统一日志记录 API 错误信息，包含操作类型、错误码和错误消息
     * 
     * @param type 操作类型（查询、支付、消费等）
     * @param billingResult BillingResult，包含错误响应码和调试信息
     */
    public void reportError(@NonNull OperationType type, BillingResult billingResult) {
        // With no BillingResult, code 0 and "msg:null" are logged. Because 0 is also the library's
        // OK code, read the tag rather than the code.
        if (billingResult != null) {
            int responseCode = billingResult.getResponseCode();
            Logger.info(TAG_Name, "Pay operation failed: tag=", type.name(), ",responseCode=", Logger.toText(responseCode),
                    "msg:", billingResult.getDebugMessage());
        } else {
            Logger.info(TAG_Name, "Pay operation failed: tag=", type.name(), ",responseCode=", Logger.toText(0), "msg:null");
        }
    }

    public enum OperationType {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        /**
         * Each label repeats its constant's name.
         */
        public String label;

        OperationType(String s) {
            label = s;
        }
        
        /**
         * Returns a new array with all six values in declaration order, the same contents as
         * values().
         */
        public static OperationType[] getAll() {
            return new OperationType[]{Query, Purchase, Setup, Consume, AcKnowledgePurchase, History};
        }
    }

    /**
     * 批量处理购买列表
     * 
     * @param purchases 购买列表
     */
    public final void handlePurchases(List<Purchase> purchases) {
        // processPurchase runs for every purchase before its state is checked, so even a PENDING
        // one is reported to the callback with status 2 before it is logged below.
        for (Purchase purchase : purchases) {
            boolean needConsume = processPurchase(purchase);
            int purchaseState = purchase.getPurchaseState();
            
            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                // The product type comes from config, not from the purchase. An unconfigured
                // product yields null and is neither consumed nor acknowledged here.
                String productType = getProductType(PurchaseUtils.getProductId(purchase));
                if (BillingClient.ProductType.INAPP.equals(productType)) {
                    if (needConsume) {
                        // needConsume is true only for a PURCHASED item with mType 1. A Type 3
                        // item, for example, reaches the acknowledge branch.
                        consumePurchase(purchase.getPurchaseToken());
                    } else {
                        if (autoAcknowledge && !purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (BillingClient.ProductType.SUBS.equals(productType)) {
                    if (autoAcknowledge && !purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase.getPurchaseToken());
                    }
                }
            } else if (purchaseState == Purchase.PurchaseState.PENDING) {
                Logger.info(TAG_Name, "Pending orders:", PurchaseUtils.getProductId(purchase));
            }
        }
    }
    
    /**
     * 处理支付失败或取消的情况
     * 
     * @param type 操作类型
     * @param billingResult BillingResult
     */
    public void handlePurchaseFailure(@NonNull OperationType type, BillingResult billingResult) {
        reportError(type, billingResult);

        // Only Purchase failures reach the callback; other operation types are just logged.
        if (type == OperationType.Purchase) {
            // 购买界面没有打开时，恢复切换后台时的插屏广告
            if (purchasePending) {
                purchasePending = false;
                ServiceLocator.getActivityController().setAdEnabled(true);
            }
            NFPayData nfPayData;
            // With no pending product a blank NFPayData is reported; otherwise the configured one
            // is. The pending id is then cleared so it is not reported twice.
            if (TextUtils.isEmpty(pendingProductId)) {
                nfPayData = new NFPayData();
            } else {
                nfPayData = findDataByProductId(pendingProductId);
                if (nfPayData == null) {
                    nfPayData = new NFPayData();
                }
                pendingProductId = "";
            }
            
            // 用户已拥有该商品时状态为 100，其余为支付失败
            if (billingResult != null &&
                    billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Example: ITEM_ALREADY_OWNED gives 100, while USER_CANCELED or a null result
                // gives 2.
                nfPayData.mStatus = 100;
            } else {
                nfPayData.mStatus = 2;
            }
            
            if (getCallback() != null) {
                getCallback().onPayResult(nfPayData);
            }
        }
    }
    
    /**
     * 购买回调处理
     * 当用户完成支付后由 Google Play Billing 服务自动调用
     * 
     * @param billingResult 购买结果（成功、用户取消、失败等）
     * @param purchases 购买列表（成功时包含订单信息，失败时为null）
     */
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // 恢复后台插屏广告的播放
        if (purchasePending) {
            // Ads come back only after BACKGROUND_DELAY_MS (1000 ms), when
            // MESSAGE_GOOGLE_SET_BACKGROUND is handled in myHandleMessage.
            Logger.info(TAG_Name, "Delay setting can play and switch background interstitial screen");
            purchasePending = false;
            ServiceLocator.getActivityController().sendMessageDelayed(MESSAGE_GOOGLE_SET_BACKGROUND, null, BACKGROUND_DELAY_MS);
        }
        
        // The null check comes after the ad restore, so ads come back even when the result is
        // missing.
        if (billingResult == null) {
            Logger.warn(TAG_Name, "doPurchasesUpdated: null BillingResult");
            return;
        }
        
        int responseCode = billingResult.getResponseCode();
        if (Logger.isDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            Logger.info(TAG_Name, "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // 支付成功
                if (purchases == null) {
                    Logger.info(TAG_Name, "doPurchasesUpdated: null purchase list");
                    handlePurchaseFailure(OperationType.Purchase, billingResult);
                } else {
                    handlePurchases(purchases);
                }
                break;
                
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // 用户取消支付
                Logger.info(TAG_Name, "doPurchasesUpdated: User canceled the purchase/User canceled");
                handlePurchaseFailure(OperationType.Purchase, billingResult);
                break;
                
            // Each non-OK case ends in handlePurchaseFailure, and the cases differ only in
            // logging. ITEM_ALREADY_OWNED is the one turned into status 100 there.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // 用户已拥有该商品
                Logger.error(TAG_Name, "doPurchasesUpdated: The user already owns this item/User already owns this product");
                handlePurchaseFailure(OperationType.Purchase, billingResult);
                break;
                
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                // 开发者错误 - 配置问题
                Logger.error(TAG_Name, "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have" +
                        " configured the application correctly in the Google Play Console." +
                        " The SKU product ID must match and the APK you are using must be signed with the release key.");
                handlePurchaseFailure(OperationType.Purchase, billingResult);
                break;
                
            default:
                // 其他错误
                handlePurchaseFailure(OperationType.Purchase, billingResult);
                break;
        }
    }
    
    /**
     * 检查单个订单
     * 更新已支付订单的商品数据并通知应用层
     * 
     * @param productType 商品类型
     * @param purchase 订单信息
     * @return 是否需要消费（已支付且 Type 为 1 的商品）
     */
    public boolean checkPurchase(@NonNull String productType, @NonNull Purchase purchase) {
        // Used for purchases found by history queries. Unlike processPurchase, it sends no
        // analytics and calls onPurchaseVerified rather than onPayResult.
        Logger.info(TAG_Name,
                "Checking order (", productType, "): Product ID:", PurchaseUtils.getProductId(purchase),
                "(Order status:", getPurchaseStateName(purchase.getPurchaseState()), ")"
                );
        
        boolean needConsume = false;
        int purchaseState = purchase.getPurchaseState();
        
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 已支付
            String productId = PurchaseUtils.getProductId(purchase);
            NFPayData nfPayData = findDataByProductId(productId);
            
            if (nfPayData != null) {
                nfPayData.mStatus = 1;
                nfPayData.mPurchaseTime = purchase.getPurchaseTime();
                // Only Type 1 is consumed; Type 3 inapp items and subscriptions are acknowledged
                // instead.
                needConsume = nfPayData.mType == 1;
                
                if (Logger.isDebug()) {
                    Logger.info(TAG_Name,
                            "Checking order details:", purchase.toString(),
                            "Is it a consumable item:", (needConsume) ? "Yes" : "No"
                            );
                } else {
                    Logger.info(TAG_Name,
                            "Purchased item:", productId,
                            "Is it a consumable item:", (needConsume) ? "Yes" : "No"
                            );
                }
                
                // 通知应用层此商品已支付
                if (getCallback() != null) {
                    getCallback().onPurchaseVerified(nfPayData);
                }
            }
            else{
                // An unknown product is logged and returns false, so onQueryPurchases acknowledges
                // it rather than consuming it.
                Logger.info(TAG_Name, "Not found:", productId);
            }
        } else {
            // 未支付
            Logger.info(TAG_Name, "Not yet paid.");
        }
        
        return needConsume;
    }

    /**
     * 获取购买状态名称用于日志输出
     * 
     * @param purchaseState Purchase.PurchaseState 值
     * @return 状态名称字符串
     */
    public final String getPurchaseStateName(int purchaseState) {
        if (Purchase.PurchaseState.PURCHASED == purchaseState) {
            return "PURCHASED";
        }
        if (Purchase.PurchaseState.PENDING == purchaseState) {
            return "PENDING";
        }
        if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            return "UNSPECIFIED_STATE";
        }
        // Any state code other than the three known ones falls through to this label.
        return "Unknown status.";
    }

    /**
     * 释放 BillingClient 资源
     * 在销毁时调用，清理与 Google Play 的连接
     */
    public void releaseClient() {
        // A client that is still connecting or has lost its connection is ended too.
        if (billingClient != null) {
            billingClient.endConnection();
            // Setting the field to null lets connectBillingClient build a new client later.
            billingClient = null;
        }
    }

    public List<Purchase> getValidSubscriptions() {
        // While a query is in flight this returns null at once rather than waiting.
        if (subscriptionQuerying) {
            return null;
        }

        if (cachedSubscriptions == null) {
            // Only a query in flight blocks the next call; the cache answers at once.
            subscriptionQuerying = true;
            Logger.info(TAG_Name, "No subscription cache found. Proceed to query subscription order information.");
            // queryPurchasesAsync answers later, so this call normally returns null, and the cache
            // fills when onQueryPurchases runs.
            queryPurchases(BillingClient.ProductType.SUBS);
        }
        return cachedSubscriptions;
    }
}
