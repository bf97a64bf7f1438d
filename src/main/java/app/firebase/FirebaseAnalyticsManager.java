/*
 * Wraps Firebase Analytics as a lazily created singleton that registers itself with the adapter
 * manager and forwards analytics-bus events to Firebase. start() must run before logging has any
 * effect. On its first call it subscribes to the FirebaseEvent channel and the "Firebase_GetData"
 * notification, sets default user properties and hands the config resource to the inherited
 * remote-config setup. onEvent routes each bus message type to a logging or user-property method,
 * and every log call goes through logEventNoRun, which drops events while analytics is null. Ad
 * impressions also add to a revenue total, kept either in preferences or by the settings service.
 */
package app.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import startup.AppInitializer;

import callbacks.ConfigLoadedCallback;

import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;
import util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.base.AdAdapter2;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import analytics.AnalyticsChannel;
import events.EventListener;

import service.ServiceLocator;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FirebaseAnalyticsManager extends RemoteConfigController implements EventListener
{

  /**
   * Shared singleton; it stays null until getInstance first runs.
   */
  @SuppressLint({"StaticFieldLeak"})
  public static FirebaseAnalyticsManager instance = null;
  /**
   * Null until start() runs; every logging and property method checks it and silently skips while
   * it is null.
   */
  public FirebaseAnalytics analytics;

  public FirebaseAnalyticsManager()
  {
    LogVersionName("nf_firebase_lib", "com.nf.firebase.core.BuildConfig");
  }

  /**
   * Creates the singleton if needed, then starts it; a configResId of 0 skips remote-config setup.
   */
  public static void initialize(Activity activity, int configResId, ConfigLoadedCallback loadedCallback)
  {
    FirebaseAnalyticsManager.getInstance().start(activity, configResId, loadedCallback);
  }

  /**
   * Not synchronized; the first call also registers the new instance under "nf_firebase_lib" so
   * other code can fetch it from the adapter manager.
   */
  public static FirebaseAnalyticsManager getInstance()
  {
    if (instance == null)
    {
      instance = new FirebaseAnalyticsManager();
      ServiceLocator.getAdapterManager().putAdapter("nf_firebase_lib", instance);
    }
    return instance;
  }

  public void logEvent(String eventName, Bundle params)
  {
    logEventNoRun(eventName, params);
  }

  public void start(Activity activity, int configResId, ConfigLoadedCallback loadedCallback)
  {
    // Only the first activity is kept; later starts reuse it even when given a different activity.
    if (mActivity == null)
    {
      mActivity = activity;
    }
    // A later activity starts the wrapper again; it listens once.
    if (!initialized)
    {
      ServiceLocator.getAnalytics().addListener(AnalyticsChannel.FirebaseEvent, this);
      // The BI asks the bus whether Firebase is up before it sends its events.
      NFNotification.Subscribe("Firebase_GetData", this, "onGetData");
    }
    // callback is static in the parent class, so each start replaces the callback used by the
    // shared remote-config flow.
    callback = loadedCallback;

    AppInitializer.init(mActivity);

    // A remote value of 0 (unset) falls back to 60 seconds; this must be set before
    // initRemoteConfig, which reads it into the fetch settings.
    fetchTimeoutSeconds = ServiceLocator.getRemoteConfig().getOtherInt("lib_firebase_timeout");
    if (fetchTimeoutSeconds == 0)
    {
      fetchTimeoutSeconds = 60;
    }
    analytics = FirebaseAnalytics.getInstance(mActivity);
    analytics.setUserProperty("Channel", ChannelManager.getChannel());
    analytics.setAnalyticsCollectionEnabled(true);
    analytics.setUserProperty("allow_personalized_ads", "true");
    // Without a defaults resource, remote config stays null and the inherited getters return their
    // fallbacks.
    if (configResId != 0)
    {
      initRemoteConfig(configResId);
    }
    // From here on, onGetData answers the "Init" query with true.
    initialized = true;
    logConsentPopups();
  }

  /**
   * Events sent before start() are dropped, not queued; the debug logging runs either way.
   */
  public final void logEventNoRun(final String eventName, final Bundle params)
  {
    if (Logger.isDebug())
    {
      if (params != null)
      {
        Logger.info("nf_firebase_lib", "logEventNoRun 1 eventName=", eventName, "; params=", Logger.formatBundle(params));
      } else
      {
        Logger.debug("nf_firebase_lib", "logEventNoRun 2 eventName=", eventName);
      }
    }
    if (analytics != null)
    {
      analytics.logEvent(eventName, params);
    }
  }

  /**
   * Each value is converted with toString, and null values are skipped rather than clearing the
   * property; an exception is logged and ends the loop early.
   */
  public final void setUserProperties(Bundle userProperties)
  {
    try
    {
      if ((userProperties != null) && (analytics != null))
      {
        Set<String> set = userProperties.keySet();
        Iterator<String> iter = set.iterator();
        while (iter.hasNext())
        {
          String key = iter.next();
          Object propertyObject = userProperties.get(key);
          String propertyValue = null;
          if (propertyObject != null)
          {
            propertyValue = propertyObject.toString();
            analytics.setUserProperty(key, propertyValue);
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.error("nf_datatower_lib", e);
    }
  }

  /**
   * Unknown types are ignored; for "LogEvent_NFBundle" a missing bundle becomes an event without
   * parameters.
   */
  @Override
  public void onEvent(NFEvent e)
  {
    if (e == null)
    {
      return;
    }
    String type = e.mType;
    switch (type)
    {
      case "LogEvent_AdInfo":
        logAdImpression((AdInfo) e.getObject(0));
        break;
      case "UserPropertiesNBundle":
        setUserProperties(((NFBundle) e.getObject(0)).getBundle());
        break;
      case "LogEvent":
        logSimpleEvent(e.getString(0));
        break;
      case "LogEvent_NFBundle":
        String eventName = e.getString(0);
        NFBundle eventParams = (NFBundle) e.getObject(1);
        logEvent(eventName, eventParams != null ? eventParams.getBundle() : null);
        break;
      case "UserProperty":
        String key = e.getString(0);
        String value = e.getString(1);
        setUserProperty(key, value);
        break;
    }
  }

  /**
   * Reached through the notification subscription by method name; it returns the initialized flag
   * for "Init" and null for any other type.
   */
  private Object onGetData(NFEvent e)
  {
    return "Init".equals(e.mType) ? initialized : null;
  }

  @Override
  public void logSimpleEvent(String eventName)
  {
    logEventNoRun(eventName, null);
  }

  @Override
  public void logBundleEvent(String eventName, NFBundle nfBundle)
  {
    // nfBundle must be non-null here, unlike the null-tolerant NFBundle path in onEvent.
    logEventNoRun(eventName, nfBundle.getBundle());
  }

  @Override
  public void setUserProperty(String key, String value)
  {
    if (analytics != null)
    {
      analytics.setUserProperty(key, value);
    }
  }

  /**
   * One bundle is built and reused for both impression events; optional fields are added only when
   * non-empty, so absent ones are omitted rather than sent blank.
   */
  @Override
  public void logAdImpression(AdInfo ad)
  {
    Bundle bundle = new Bundle();
    double revenueAmount = ad.mRevenue;
    bundle.putDouble("value", revenueAmount);
    bundle.putString("currency", "USD");
    bundle.putString("ad_platform", ad.mAdPlatform);
    if (!StringUtils.isEmpty(ad.adSourceName))
    {
      bundle.putString("ad_source", ad.adSourceName);
    }
    if (!StringUtils.isEmpty(ad.mNetWorkId))
    {
      bundle.putString("adNetwork", ad.mNetWorkId);
    }
    if (!StringUtils.isEmpty(ad.mFormat))
    {
      bundle.putString("ad_format", ad.mFormat);
    }
    if (!StringUtils.isEmpty(ad.adUnitId))
    {
      bundle.putString("ad_unit_name", ad.adUnitId);
    }
    // AdMob impressions skip the generic "ad_impression" event, while every platform gets
    // "Ad_Impression_Revenue".
    if (!ad.mAdPlatform.equals("admob"))
    {
      logEventNoRun("ad_impression", bundle);
    }
    logEventNoRun("Ad_Impression_Revenue", bundle);
    // When the settings service keeps no revenue total, revenue is accumulated in preferences
    // here; otherwise the raw amount goes straight to the settings tracker.
    if (!ServiceLocator.getSettings().hasTotalAdsRevenue())
    {
      // Revenue is cached locally until it reaches 0.01, then reported and reset
      double troas = PrefsUtil.getFloat("TaichiTroasCache");
      // For example, 0.004 + 0.007 = 0.011 is sent and the cache reset to 0, while 0.004 + 0.003
      // = 0.007 is stored.
      troas += revenueAmount;
      if (troas >= 0.01D)
      {
        Bundle totalRevenueBundle = new Bundle();
        totalRevenueBundle.putDouble("value", troas);
        totalRevenueBundle.putString("currency", "USD");
        logEventNoRun("Total_Ads_Revenue_001", totalRevenueBundle);
        PrefsUtil.putFloat("TaichiTroasCache", 0.0F);
      } else
      {
        // The running total is stored as a float, so it is narrowed from double between calls.
        PrefsUtil.putFloat("TaichiTroasCache", (float) troas);
      }
    } else
    {
      ServiceLocator.getSettings().track("Total_Ads_Revenue", revenueAmount);
    }
  }

  /**
   * Runs only when the CMP adapter is registered. It replays stored popup results as events and
   * clears each one after logging, so each result is reported once; cmp_pop_source is never
   * cleared and is attached to both events.
   */
  @Override
  public void logConsentPopups()
  {
    AdAdapter2 adAdapter = (AdAdapter2) ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
    if (adAdapter != null)
    {
      String cmp_pop_source = PrefsUtil.getString("cmp_pop_source");
      String cmp_pop_status = PrefsUtil.getString("cmp_pop_status");
      String cmp_pop_show = PrefsUtil.getString("cmp_pop_show");
      if (!StringUtils.isEmpty(cmp_pop_show))
      {
        Bundle bundle = new Bundle();
        bundle.putString("result", cmp_pop_show);
        bundle.putString("source", cmp_pop_source);
        logEventNoRun("cmp_pop_show", bundle);
        PrefsUtil.putString("cmp_pop_show", "");
      }
      if (!StringUtils.isEmpty(cmp_pop_status))
      {
        Bundle bundle = new Bundle();
        bundle.putString("action", cmp_pop_status);
        bundle.putString("source", cmp_pop_source);
        logEventNoRun("cmp_pop_status", bundle);
        PrefsUtil.putString("cmp_pop_status", "");
      }
    }
  }

  /**
   * Derives four consent flags from the stored TCF purpose-consent string; nothing is sent when
   * analytics is null or the string is empty.
   */
  @Override
  public void setConsentMode()
  {
    if (analytics != null)
    {
      String purposeConsents = PrefsUtil.getDefaultString("IABTCF_PurposeConsents");
      Logger.debug("nf_firebase_lib", "purposeConsents=", purposeConsents);
      if (!StringUtils.isEmpty(purposeConsents))
      {
        // Each character of the TCF purpose string is '1' when that purpose was consented to
        boolean adStorage = false;
        boolean adUserData = false;
        boolean adPersonalization = false;
        boolean analyticsStorage = false;
        // Index n holds purpose n+1. For example, "1011" grants ad storage and ad personalization
        // (indexes 2 and 3) but denies ad user data and analytics storage, because the string is
        // too short.
        adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");
        // Ad user data needs purposes 1 and 7; a string of 6 or fewer characters leaves it denied.
        if ((purposeConsents.length() > 6) && (purposeConsents.charAt(0) == '1') && (purposeConsents.charAt(6) == '1'))
        {
          adUserData = true;
        }
        if ((purposeConsents.length() > 3) && (purposeConsents.charAt(2) == '1') && (purposeConsents.charAt(3) == '1'))
        {
          adPersonalization = true;
        }
        // Analytics storage needs purposes 7, 9 and 10, so the string must have at least 10
        // characters.
        if ((purposeConsents.length() > 9) && (purposeConsents.charAt(6) == '1') && (purposeConsents.charAt(8) == '1') && (purposeConsents.charAt(9) == '1'))
        {
          analyticsStorage = true;
        }
        Logger.warn("nf_firebase_lib", "adStorage=", Logger.booleanText(adStorage), "，adUserData=", Logger.booleanText(adUserData), ",adPersonalization=", Logger.booleanText(adPersonalization), ",analyticsStorage=", Logger.booleanText(analyticsStorage));
        // All four consent types are always set, each as GRANTED or DENIED.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> map = new EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(FirebaseAnalytics.ConsentType.class);
        map.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        analytics.setConsent(map);
      }
    }
  }
}
