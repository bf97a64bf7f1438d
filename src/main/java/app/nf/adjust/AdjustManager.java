/*
 * Connects the app's analytics events to the Adjust SDK through one shared manager instance, which
 * the adapter manager registers under ADJUST_TAG the first time getInstance runs. initialize calls
 * startSdk, which listens on the Adjust analytics channel and builds the SDK config: debug channel
 * flag, app token from the "Adjust" remote-config object, pause/resume hooks and pending session
 * parameters. Incoming events go through onEvent to handleEvent, which picks a tracking method by
 * event type. Event tokens are often looked up with getParaValue, which reads mParaObject, so it
 * returns "" for every key until startSdk has loaded that object.
 */
package app.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import base.BaseSdk;
import base.GlobalParams;

import util.ChannelManager;
import util.Logger;
import util.StringUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.nf.ad.AdBase;
import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.util.NFBundle;

import events.AdRevenueEvent;

import service.ServiceLocator;

import analytics.AnalyticsChannel;
import events.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdjustManager extends BaseSdk implements EventListener {
    /**
     * Set only by getInstance and never reset, so later getInstance calls return the first
     * instance without registering it again.
     */
    public static AdjustManager instance = null;

    /**
     * Used both as the log tag and as this adapter's key in the adapter manager.
     */
    private static final String ADJUST_TAG = "nf_adjust_lib";

    public static void initialize(Context context) {
        getInstance().startSdk(context);
    }
    public AdjustManager() {
        LogVersionName(ADJUST_TAG , "com.nf.adjust.BuildConfig");
    }

    public static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
            ServiceLocator.getAdapterManager().putAdapter(ADJUST_TAG, instance);
        }
        return instance;
    }

    /**
     * Receives the Adjust id asynchronously from the Adjust.getAdid callback in startSdk, so mAdId
     * stays unset until that callback runs.
     */
    private void setAdId(String adId) {
        this.mAdId = adId;
        Logger.debug(ADJUST_TAG, "mAdId = ", adId);
    }

    @Override
    public void onEvent(NFEvent event) {
        this.handleEvent(event);
    }

    @Override
    public void onDataEvent(AdRevenueEvent event) {
        // Only events whose eventType equals "AdRevenue" are forwarded; every other data event is
        // ignored.
        if(event != null){
            if(Objects.equals(event.eventType , "AdRevenue")){
                AdRevenueData entity = (AdRevenueData)event;
                trackAdRevenue(entity.revenue , entity.networkName , entity.adUnitId , entity.adPlacementName);
            }
        }
    }

    /**
     * Returns "" when mParaObject is null, which the track methods treat as an empty token and
     * skip.
     */
    public final String getParaValue(String t) {
        if (mParaObject != null) {
            return mParaObject.getString(t);
        }
        return "";
    }

    public final void startSdk(Context context) {

        // Registers before the SDK is initialised, so events can reach handleEvent while startSdk
        // is still running.
        ServiceLocator.getAnalytics().addListener(AnalyticsChannel.AdjustEvent , this);

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // The debug channel flag switches to the sandbox environment here and turns on verbose SDK
        // logging further down.
        boolean bDebugMode = ChannelManager.getBoolean("lib_adjust_debug");

        if(bDebugMode){
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }

        // When no remote config exists, mParaObject stays as it was, and the token lookups below
        // return "" if it was never set.
        if (ServiceLocator.getRemoteConfig().getConfig() != null) {
            mParaObject = ServiceLocator.getRemoteConfig().getConfig().getJsonObject("Adjust");
        } else {
            Logger.warn(ADJUST_TAG, "mParaObject is null");
        }

        String appToken = getParaValue("lib_adjust_app_token");

        // A non-empty channel replaces the default token with the one stored under
        // "lib_adjust_app_token" followed by the channel, and that one can be empty even when the
        // default is not.
        if(!StringUtils.isEmpty(mParameterChannel)) {
            appToken = getParaValue("lib_adjust_app_token" + this.GetParameterChannel());
        }

        // An empty token is only logged; the SDK config is still built and initialised with it.
        if (StringUtils.isEmpty(appToken)) {
            Logger.warn(ADJUST_TAG, "appToken is null or empty or test");
        }
        AdjustConfig mAdjustConfig = new AdjustConfig(context, appToken , environment);

        if(bDebugMode) {
            mAdjustConfig.setLogLevel(LogLevel.VERBOSE);
        }

        List<String> dataDomains = new ArrayList<>();
        dataDomains.add("adjust.world");
        dataDomains.add("adjust.com");

        // Gives the SDK the two listed domains as its URL strategy.
        mAdjustConfig.setUrlStrategy(dataDomains, true, false);

        Application application = (Application) context.getApplicationContext();
        // Adjust.onResume and Adjust.onPause come from these callbacks, and each startSdk call
        // registers one more instance of them.
        application.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());

        mAdjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
            }
        });

        // Session parameters collected before start are added as global callback parameters before
        // initSdk, then cleared so a later start does not add them again. If anything here throws,
        // the error is logged and initialisation still goes on.
        try {
            Map<String,String> mapData = GlobalParams.sessionParams;
            if(mapData !=null) {
                for (String key : mapData.keySet()) {
                    String theValue = GlobalParams.sessionParams.get(key);
                    Logger.debug(ADJUST_TAG, "session :", key, " , value: ", theValue);
                    Adjust.addGlobalCallbackParameter(key, theValue);
                }
                GlobalParams.clearSessionParams();
            }
        }catch (Exception e){
            Logger.error(ADJUST_TAG,e);
        }

        Adjust.initSdk(mAdjustConfig);

        // Both id lookups are asynchronous, so mGoogleAdId and mAdId are unset right after
        // startSdk returns.
        Adjust.getGoogleAdId(context, new OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String valueStr) {
                mGoogleAdId = valueStr;
                Logger.debug(ADJUST_TAG, "mGoogleAdId = ", mGoogleAdId);
            }
        });

        Adjust.getAdid(this::setAdId);
    }

    public void trackAdRevenue(double revenue, String network , String unit , String placement) {
        // Nothing is tracked unless revenue is positive and an ad adapter is registered under
        // "nf_ad_lib". Null network, unit or placement values are left off the revenue record.
        if(revenue > 0.0f) {
            AdBase adBaseClass = ServiceLocator.getAdapterManager().getAd("nf_ad_lib");
            if(adBaseClass != null) {
                AdjustAdRevenue adjustAdRevenue = createAdRevenue(revenue, adBaseClass);
                if(network != null){
                    adjustAdRevenue.setAdRevenueNetwork(network);
                }
                if(unit != null){
                    adjustAdRevenue.setAdRevenueUnit(unit);
                }
                if(placement != null){
                    adjustAdRevenue.setAdRevenuePlacement(placement);
                }
                Adjust.trackAdRevenue(adjustAdRevenue);
            }
        }
    }

    @NonNull
    public static AdjustAdRevenue createAdRevenue(double revenue, AdBase adBaseClass) {
        String sourceStr;
        switch(adBaseClass.getTagName()){
            case "nf_admob_lib":
                sourceStr = "admob_sdk";
                break;
            case "nf_max_lib":
                sourceStr = "applovin_max_sdk";
                break;
            case "nf_ironsource_lib":
                sourceStr = "ironsource_sdk";
                break;
            default:
                sourceStr = "none";
                break;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(sourceStr);
        adjustAdRevenue.setRevenue(revenue, "USD");
        return adjustAdRevenue;
    }

    /**
     * Dispatches on e.mType. Any exception, such as a failed NFBundle cast, is caught and logged
     * so one bad event cannot break the caller. Bundle.getDouble returns 0.0 for a missing
     * "revenue", and the revenue methods then skip the event because they require revenue > 0.
     */
    public final void handleEvent(NFEvent e) {
        if (e != null) {
            try {
                switch (e.mType) {
                    case "":
                        // With an empty type, the event's string is used directly as the Adjust
                        // event token.
                        this.trackEvent(e.getString());
                        break;
                    case "mapKey":
                        // With "mapKey", the event's string is a key into the "Adjust"
                        // remote-config object, and the token stored there is tracked.
                        this.trackEvent(getParaValue(e.getString()));
                        break;
                    case "AdRevenue":
                        NFBundle nfBundle = (NFBundle) e.getObject(0);
                        double revenue = nfBundle.getBundle().getDouble("revenue");
                        String networkName = nfBundle.getBundle().getString("adNetwork");
                        String adUnitId = nfBundle.getBundle().getString("adUnit");
                        String adPlacementName = nfBundle.getBundle().getString("placement");
                        this.trackAdRevenue(revenue, networkName, adUnitId, adPlacementName);
                        break;
                    case "Revenue":
                        NFBundle RevenueBundle = (NFBundle) e.getObject(0);
                        // The "token" entry is a remote-config key, not a token. Non-empty "sdk"
                        // selects the detailed variant, which also attaches sdk, ad_network and
                        // ad_type callback parameters.
                        String channelToken = getParaValue(RevenueBundle.getBundle().getString("token"));
                        double dRevenue = RevenueBundle.getBundle().getDouble("revenue");
                        String currency = RevenueBundle.getBundle().getString("iso");
                        String sdk = RevenueBundle.getBundle().getString("sdk");
                        String adunit = RevenueBundle.getBundle().getString("ad_network");
                        String admodel = RevenueBundle.getBundle().getString("ad_type");
                        if (sdk != null && !sdk.isEmpty()) {
                            this.trackRevenueEventDetailed(channelToken, dRevenue, currency, sdk, adunit, admodel);
                        } else {
                            this.trackRevenueEvent(channelToken, dRevenue, currency);
                        }
                        break;

                    case "Pay":
                        NFBundle nfPayBundle = (NFBundle) e.getObject(0);
                        String transId = nfPayBundle.getBundle().getString("orderId");
                        String payToken = getParaValue(nfPayBundle.getBundle().getString("token"));

                        // A pay event can send up to three Adjust events: the purchase with its
                        // order id, an event built from strings 0 to 2, and, when the event
                        // carries exactly one string, that string as a plain token.
                        trackPayEvent(payToken, transId);
                        trackEventWithValue(e.getString(0), e.getString(1), e.getString(2));

                        if (e.getCount() == 1) {
                            this.trackEvent(e.getString());
                        }
                        break;
                    case "LogEvent_HP":
                        trackEventWithValue(e.getString(0), e.getString(1), e.getString(2));

                        if (e.getCount() == 1) {
                            this.trackEvent(e.getString());
                        }
                        break;
                    default:
                        // Unknown types are tracked only when they carry exactly one string, used
                        // directly as the token.
                        if (e.getCount() == 1) {
                            this.trackEvent(e.getString());
                        }
                        break;
                }
            } catch (Exception exception) {
                Logger.error(ADJUST_TAG, exception);
            }
        }
    }

    public void trackEvent(String eventToken) {
        if(!StringUtils.isEmpty(eventToken)){
            AdjustEvent event = new AdjustEvent(eventToken);
            Adjust.trackEvent(event);
        }
    }

    public void trackEventWithValue(String eventToken, String key ,String value) {
        // The event is tracked even without a value. event_name and event_value are attached only
        // when the value is non-empty.
        if(!StringUtils.isEmpty(eventToken)){
            AdjustEvent event = new AdjustEvent(eventToken);

            if(!StringUtils.isEmpty(value)){

                Logger.debug(ADJUST_TAG, value);
                event.addCallbackParameter("event_name", key);
                event.addCallbackParameter("event_value", value);
            }
            Adjust.trackEvent(event);
        }
    }

    public void trackPayEvent(String eventToken, String transId) {
        // Both the token and the transaction id must be non-empty, otherwise nothing is sent.
        if(!StringUtils.isEmpty(eventToken) && !StringUtils.isEmpty(transId)){
            Logger.debug(ADJUST_TAG, " onPayEvent:" + eventToken + " / " + transId);
            AdjustEvent event = new AdjustEvent(eventToken);
            event.addCallbackParameter("trans_id", transId);
            Adjust.trackEvent(event);
        }
    }

    public void trackRevenueEvent(String channelToken , double revenue , String currency) {
        // Needs a non-empty token, positive revenue and a non-null currency; the currency string
        // is passed to Adjust unchanged.
        if(!StringUtils.isEmpty(channelToken) && revenue > 0 && currency != null){
            Logger.debug(ADJUST_TAG, "RevenueEvent:" + channelToken + " / " + currency);
            AdjustEvent adjustEvent = new AdjustEvent(channelToken);
            adjustEvent.setRevenue(revenue, currency);
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void trackRevenueEventDetailed(String channelToken , double revenue , String currency ,String sdk ,  String adunit , String admodel) {
        if(!StringUtils.isEmpty(channelToken) && revenue > 0 && currency != null ){
            Logger.debug(ADJUST_TAG, "RevenueEvent:" + channelToken + " / " + currency);
            AdjustEvent adjustEvent = new AdjustEvent(channelToken);
            adjustEvent.setRevenue(revenue, currency);
            adjustEvent.addCallbackParameter("sdk", sdk);
            adjustEvent.addCallbackParameter("ad_network", adunit);
            adjustEvent.addCallbackParameter("ad_type", admodel);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Forwards only activity resume and pause to Adjust; every other lifecycle callback is left
     * empty.
     */
    public static final class AdjustActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(@NonNull Activity activity) { }
        @Override
        public void onActivityResumed(@NonNull Activity activity) { Adjust.onResume(); }
        @Override
        public void onActivityPaused(@NonNull Activity activity) { Adjust.onPause(); }
        @Override
        public void onActivityStopped(@NonNull Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) { }
    }
}
