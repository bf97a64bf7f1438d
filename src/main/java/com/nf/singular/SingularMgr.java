/*
 * Connects the game to the Singular SDK: it starts the SDK with keys from remote config,
 * optionally wires deep-link and attribution callbacks, and forwards events and revenue. Ad
 * revenue first passes through rules read from the tracker, then is packed into a pooled
 * SingularData and sent. recordUserAB tags the user with one letter saved in prefs and pushed as a
 * user property to three analytics channels; A marks a start with a link listener, B a resolved
 * link and C a non-organic attribution.
 */
package com.nf.singular;

import android.annotation.SuppressLint;
import android.app.Activity;

import base.GlobalParams;

import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;
import util.StringUtils;

import com.nf.ad.data.AdRevenueData;
import com.nf.base.AdAdapter2;
import com.nf.event.NFEvent;
import com.nf.model.DeepLinkData;
import com.nf.util.NFBundle;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import events.AdRevenueEvent;

import callback.ResultListener;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import java.util.Map;
import java.util.Objects;

import json.JsonObject;
import json.JsonParser;

public class SingularMgr extends GlobalParams {
    @SuppressLint("StaticFieldLeak")
    public static SingularMgr instance;
    public ResultListener linkListener;
    public ResultListener attributionListener;
    /**
     * Parsed revenue rules, cached after the first non-empty read in applyRevenueRules.
     */
    public JsonObject revenueRules;

    public SingularMgr() {
        LogVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    public static void startWithActivity(Activity activity) {
        // Passes no listeners, so the SDK starts without deep-link or attribution handlers and no
        // A tag is recorded.
        SingularMgr.getInstance().initSingular(activity, null, null);
    }

    public static SingularMgr getInstance() {
        if (instance == null) {
            instance = new SingularMgr();
            ServiceLocator.getAdapterManager().putAdapter("nf_singular_lib", instance);
        }
        return instance;
    }

    private void handleAttribution(Map map) {
        Logger.debug("nf_singular_lib", "Attribution=", Logger.stringify(map));
        // A map without a network key is ignored entirely, including the listener call.
        if (map.containsKey("network")) {
            String partner = map.get("network").toString();
            // Empty or Organic partners are still sent as user_attribution below but do not tag
            // the user as C.
            if (!StringUtils.isEmpty(partner) && !partner.equals("Organic")) {
                recordUserAB("C");
            }
            NFBundle att = NFBundle.create("user_attribution", partner);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "UserPropertiesOnceNBundle", att);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "UserPropertiesOnceNBundle", att);
            att.recycle();
            if (attributionListener != null) {
                attributionListener.onResult(map);
            }
        }
    }

    @Override
    public void trackAdRevenue(AdRevenueEvent obj) {
        if (obj != null && Objects.equals(obj.eventType, "AdRevenue")) {
            // Relies on every event whose eventType is AdRevenue being an AdRevenueData; any other
            // type would make this cast throw.
            AdRevenueData data = (AdRevenueData)obj;
            reportAdRevenue(data);
        }
    }

    @Override
    public void trackEvent(String eventName) {
        Singular.event(eventName);
    }

    @Override
    public void trackRevenue(String name, double value, Object bundle) {
        Logger.debug("nf_singular_lib", "currency=", name,"amount=", Logger.stringify(value));
        Singular.revenue(name, value, bundle);
    }

    public void initSingular(Activity activity, ResultListener loadCallback, ResultListener attrCallback) {
        mActivity = activity;
        linkListener = loadCallback;
        attributionListener = attrCallback;
        String key = ServiceLocator.getRemoteConfig().getOtherString("lib_singular_key");
        String secretKey = ServiceLocator.getRemoteConfig().getOtherString("lib_singular_secret");
        // Without both values nothing is initialised and only a warning is logged.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(secretKey)) {
            SingularConfig config = new SingularConfig(key, secretKey);
            config.withGlobalProperty("app_version", ChannelManager.getAppVersion(), true);
            // Attribution and link handlers are installed only when a link listener was given; an
            // attribution callback alone is not enough.
            if (linkListener != null) {
                recordUserAB("A");
                config.withSingularDeviceAttribution((m) -> handleAttribution(m));
                config.withSingularLink(mActivity.getIntent(), new SingularLinkHandler() {
                    @Override
                    public void onResolved(SingularLinkParams singularLinkParams) {
                        DeepLinkData data = new DeepLinkData();
                        data.mDeeplink = singularLinkParams.getDeeplink();
                        data.mPassthrough = singularLinkParams.getPassthrough();
                        data.mIsDeferred = singularLinkParams.isDeferred();
                        linkListener.onResult(data);
                        Logger.debug("nf_singular_lib","onResolved: ", Logger.toJson(data));
                        recordUserAB("B");
                    }
                }, 10);
            }
            if (ServiceLocator.getRemoteConfig().getOtherInt("lib_singular_OAID") == 1) {
                config.withOAIDCollection();
            }
            Singular.init(mActivity, config);
            // Each init lifts a stop set earlier, such as by onCommonCMP, so tracking runs again
            // after startup.
            if (Singular.isAllTrackingStopped()) {
                Singular.resumeAllTracking();
            }
        } else {
            Logger.warn("nf_singular_lib", "sdk_key or sdk_secret is null");
        }
    }

    public void reportAdRevenue(AdRevenueData obj) {
        // A result of zero or below, for example from the eCPM floor, skips the report altogether.
        double revenue = applyRevenueRules(obj.revenue);
        if (revenue <= 0) {
            Logger.info("nf_singular_lib", "not report");
            return;
        }
        SingularData data = SingularData.Create();
        data.SetSingularAdData(obj.adPlatform, obj.currency, revenue);
        if (!StringUtils.isEmpty(obj.adUnitId)) {
            data.withAdUnitId(obj.adUnitId);
        }
        if (!StringUtils.isEmpty(obj.adGroupId)) {
            data.withAdGroupId(obj.adGroupId);
        }
        // Set even when empty, unlike the optional fields around it.
        data.withNetworkName(obj.networkName);
        if (!StringUtils.isEmpty(obj.adType)) {
            data.withAdType(obj.adType);
        }
        if (!StringUtils.isEmpty(obj.impressionId)) {
            data.withImpressionId(obj.impressionId);
        }
        if (!StringUtils.isEmpty(obj.adPlacementName)) {
            data.withAdPlacementName(obj.adPlacementName);
        }
        // Checked first so the payload is only turned into a string when logging is on.
        if (Logger.isEnabled()) {
            Logger.info("nf_singular_lib", data.GetSingularAdData().toString());
        }
        Singular.adRevenue(data.GetSingularAdData());
        // Recycled right after sending, so data must not be used past this line.
        data.Recycle();
    }

    // Scales the revenue by ecpm_value1, or drops it when its eCPM does not exceed ecpm_value2
    public final double applyRevenueRules(double value) {
        // An empty rule string leaves the cache null, so the tracker is read again on the next
        // call.
        if (revenueRules == null) {
            String rule = ServiceLocator.getTracker().getString("em_revenue_new_value");
            if (!rule.isEmpty()) {
                revenueRules = JsonParser.parseObject(rule);
            }
        }
        if (revenueRules != null) {
            double scale = 0;
            double ecpmFloor = 0;
            if (revenueRules.containsKey("ecpm_value1")) {
                scale = revenueRules.getDouble("ecpm_value1");
            }
            if (revenueRules.containsKey("ecpm_value2")) {
                ecpmFloor = revenueRules.getDouble("ecpm_value2");
            }
            // A positive ecpm_value1 takes precedence and ecpm_value2 is then ignored, e.g. scale=0.8
            // turns 0.002 into 0.0016.
            if (scale > 0) {
                value = value * scale;
            } else if (ecpmFloor > 0 && !(value * 1000 > ecpmFloor)) {
                value = 0;
            }
        }
        return value;
    }

    private void onCommonCMP(NFEvent nfEvent) {
        if (nfEvent != null) {
            AdAdapter2 cmp = (AdAdapter2)ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
            // Tracking is opted in only when the nf_google_cmp_lib adapter exists and is ready;
            // otherwise all tracking is stopped, and a null event changes nothing.
            if (cmp != null && cmp.isReady()) {
                if (Singular.isAllTrackingStopped()) {
                    Singular.resumeAllTracking();
                }
                Singular.trackingOptIn();
            } else if (!Singular.isAllTrackingStopped()) {
                Singular.stopAllTracking();
            }
        }
    }
    public final void recordUserAB(String value) {
        String channel = PrefsUtil.getString("UserAB");
        // Writes only when nothing is stored yet, or when A is stored and the new value is B or C:
        // empty then A is saved, A then B is saved, but B then C is ignored, so B and C are final.
        if (StringUtils.isEmpty(channel) || (channel.equals("A") && (value.equals("B") || value.equals("C")))) {
            NFBundle att = NFBundle.create("UserAB", value);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FirebaseEvent, "UserPropertiesNBundle", att);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "UserPropertiesNBundle", att);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "UserPropertiesNBundle", att);
            att.recycle();
            PrefsUtil.putString("UserAB", value);
        }
    }
}
