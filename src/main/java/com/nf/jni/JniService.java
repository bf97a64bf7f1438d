/*
 * Static entry points that native game code calls into. Each method either uses a service taken
 * from ServiceLocator, broadcasts a named message through NFNotification.PushData to whatever
 * listener handles that channel, or passes the call to GameDelegate, and many methods do more than
 * one of these. getDelegate() is checked for null on each call because no delegate may be
 * registered. The only state kept here is InitGameFished. The event methods copy a JSON string
 * into a pooled NFBundle that is obtained at the start and recycled at the end, so listeners must
 * not keep the bundle after their call returns.
 */
package com.nf.jni;

import android.text.TextUtils;

import app.activity.RemoteConfig;

import report.ActionReporter;

import util.ChannelManager;
import util.DeviceLevelHelper;
import util.Logger;
import util.StringUtils;
import util.DeviceUtils;

import com.nf.base.AdAdapter2;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import pay.PayChannel;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {


    /**
     * Set true by InitGame; no method in this class sets it back to false.
     */
    public static boolean InitGameFished;

    // SDK初始化
    public static void InitSdk(final int sdkIndex) {
        Logger.info("nf_common_lib", "InitSdk");
        // The request is dropped without notice while no delegate is registered.
        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().InitSdk(sdkIndex);
        }
    }

    // SDK初始化完成
    public static void InitGame() {
        InitGameFished = true;
        Logger.info("nf_common_lib", "InitGame");
    }


    public static boolean IsDebug() {
        return Logger.isDebug();
    }

    public static String getAppVersion() {
        return ChannelManager.getAppVersion();
    }

    public static String getChannel() {
        return ChannelManager.getChannel();
    }

    public static boolean isIphoneX() {
        // Checks the current activity's screen for a notch, not for any particular device model.
        return DeviceUtils.isNotchScreen(ServiceLocator.getActivityController().GetActivity());
    }

    public static boolean IsPad() {
        return ChannelManager.isPad(ServiceLocator.getActivityController().GetActivity());
    }

    /*
     * 广告
     * */

    public static boolean checkAd(int ad_type, String placementId) {
        return ServiceLocator.getAdManager().checkAd(ad_type, placementId);
    }

    public static void showAd(int ad_type, String placementId) {
        // A delegate with IsShowAdCustomize set takes over showing the ad entirely, and the ad
        // manager is then never asked. Without a delegate, or with the flag off, the ad manager
        // shows it.
        if (GameDelegate.getDelegate() != null && GameDelegate.getDelegate().IsShowAdCustomize) {
            GameDelegate.getDelegate().showAD(ad_type, placementId);
        } else {
            ServiceLocator.getAdManager().showAd(ad_type, placementId);
        }
    }

    public static void showAd(int ad_type, String placementId, int paddingX, int paddingY) {
        // Uses the same routing rule as the two-argument overload and passes the padding values
        // through unchanged.
        if (GameDelegate.getDelegate() != null && GameDelegate.getDelegate().IsShowAdCustomize) {
            GameDelegate.getDelegate().showAD(ad_type, placementId, paddingX, paddingY);
        } else {
            ServiceLocator.getAdManager().showAd(ad_type, placementId, paddingX, paddingY);
        }
    }

    public static void closeAd(int ad_type) {
        ServiceLocator.getAdManager().closeAd(ad_type);
    }

    public static void onLoadAd(int ad_type, String placementId) {
        ServiceLocator.getAdManager().onLoadAd(ad_type, placementId);
    }

    public static void OnLoadConfigAd(String json) {
    }

    public static void ShowConfigAd(String json) {
        ServiceLocator.getAdManager().ShowConfigAd(json);
    }

    public static void CloseConfigAd(String json) {
        ServiceLocator.getAdManager().CloseConfigAd(json);
    }

    public static boolean CheckConfigAd(String json) {
        return ServiceLocator.getAdManager().CheckConfigAd(json);
    }

    public static void toPay(int pack_id, int limit_type) {
        // With payType 1, limit_type 1 buys by id and 2 buys again, while any other limit_type
        // starts no purchase. Every other payType ignores limit_type and calls buyItem. Example:
        // payType 1 with limit_type 3 buys nothing, but the delegate below is still told.
        PayChannel payChannel = ServiceLocator.getAdapterManager().getPayLib();
        if (payChannel != null) {
            if (payChannel.payType == 1) {
                if (limit_type == 1) {
                    payChannel.buyItemById(pack_id);
                } else if (limit_type == 2) {
                    payChannel.buyItemAgain(pack_id);
                }
            } else {
                payChannel.buyItem(pack_id);
            }
        }
        // The delegate hears of every pay request, even when no pay channel exists or no purchase
        // was started.
        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().toPay(pack_id, limit_type);
        }
    }

    /**
     * Takes the permission name as is. The CheckPermission case of customMethodByString first
     * pulls it out of a JSON object.
     */
    public static boolean CheckPermission(String json_str) {
        return ServiceLocator.getActivityController().hasPermission(json_str);
    }


    /**
     * Known names are turned into service calls or notifications first, and then the delegate gets
     * the same name and string, including for names the switch does not match. A JSONException
     * thrown in any case jumps past the delegate call to the log line, so the delegate is not told
     * of that call.
     */
    public static void customMethod(String functionName, String jsonString) {
        try {
            switch (functionName) {
                // ExitGame and CopyTextToClipboard do nothing in this switch and reach only the
                // delegate call after it.
                case "ExitGame": {
                    break;
                }

                case "ShowAutoDialog": {
                    JSONObject json = new JSONObject(jsonString);
                    NFNotification.PushData("LocalNotificationByObj", "ShowAutoDialog", json);
                    break;
                }

                case "GotoAutoPermission": {
                    JSONObject json = new JSONObject(jsonString);
                    NFNotification.PushData("LocalNotificationByObj", "GotoAutoPermission", json);
                    break;
                }

                case "ShowSplashStatus": {
                    // parseBoolean is true only for "true" in any letter case, so any other text,
                    // including an empty string, disables the ad.
                    boolean isSplash = Boolean.parseBoolean(jsonString);
                    ServiceLocator.getActivityController().setAdEnabled(isSplash);
                    break;
                }

                case "checkSubs": {
                    PayChannel payChannel = ServiceLocator.getAdapterManager().getPayLib();
                    if (payChannel != null) {
                        payChannel.refreshSubscriptions();
                    }
                    break;
                }

                case "AdBlocking": {
                    // An empty string leaves the setting unchanged instead of turning blocking
                    // off, which parseBoolean("") would do.
                    if (jsonString.length() > 0) {
                        boolean is_ad_blocking = Boolean.parseBoolean(jsonString);
                        ServiceLocator.getSettings().setAdBlocking(is_ad_blocking);
                    }
                    break;
                }

                case "PrivacyPolicy": {
                    if (ServiceLocator.getRemoteConfig() != null) {
                        String url = null;
                        // Only "subscribe" and "privacy" select a URL. Any other value, or a
                        // config entry that is empty, opens nothing.
                        if (StringUtils.isEqual(jsonString, "subscribe")) {
                            url = ServiceLocator.getRemoteConfig().getOtherString("lib_subscribe_url");
                        } else if (StringUtils.isEqual(jsonString, "privacy")) {
                            url = ServiceLocator.getRemoteConfig().getOtherString("lib_privacy_policy");
                        }
                        if (!TextUtils.isEmpty(url)) {
                            ServiceLocator.getActivityController().launchUrl(url);
                        }
                    }
                    break;
                }

                case "CMPPolicy": {
                    AdAdapter2 cmpAdapter = (AdAdapter2) ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
                    if (cmpAdapter != null) {
                        // Matching is by substring, so a string holding both words requests
                        // consent and does not reset.
                        if (jsonString.contains("request")) {
                            cmpAdapter.init2(ServiceLocator.getActivityController().GetActivity(), 1, null);
                        } else if (jsonString.contains("reset")) {
                            cmpAdapter.release();
                        }
                    }
                    break;
                }

                case "CopyTextToClipboard": {
                    break;
                }

                case "LocalNotification": {
                    NFNotification.PushData("LocalNotification", "ShareText", jsonString);
                    break;
                }

                case "GotoReview": {
                    NFNotification.PushData("GooglePlayCore_customMethod", "GotoReview", jsonString);
                    break;
                }

                case "LogExceptionStr": {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogExceptionStr", jsonString);
                    break;
                }

                case "LogPerfStart": {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogPerfStart", jsonString);
                    break;
                }

                case "LogPerfStop": {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogPerfStop", jsonString);
                    break;
                }

                case "LogNormal": {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", jsonString);
                    break;
                }

                case "LogException": {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogException", new Exception(jsonString));
                    break;
                }

                case "LoadTopScores": {
                    // An empty string sends a null payload instead of failing to parse. The other
                    // leaderboard and saved-game cases below follow the same rule.
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadTopScores", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "LoadCurrentPlayerScore": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadCurrentPlayerScore", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "GetLeaderboardPlayIcon": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "getLeaderboardPlayIcon", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "LeaderboardScores": {
                    // Without a type_int key, without a delegate, or when the delegate gives no
                    // id, the full list of leaderboards is shown instead of one board.
                    String leaderBoardId = null;
                    if (!StringUtils.isEmpty(jsonString)) {
                        JSONObject json = new JSONObject(jsonString);
                        if (json.has("type_int")) {
                            if (GameDelegate.getDelegate() != null) {
                                leaderBoardId = GameDelegate.getDelegate().getLeaderBoardId(json.getInt("type_int"));
                            }
                        }
                    }
                    if (StringUtils.isEmpty(leaderBoardId)) {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showAllLeaderboards");
                    } else {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", leaderBoardId);
                    }
                    break;
                }

                case "SubmitScore": {

                    // Unlike the leaderboard cases, an empty or malformed string or a missing
                    // score_long throws here, and the call is then only logged. type_int is read
                    // only when a delegate exists.
                    JSONObject data = new JSONObject(jsonString);
                    String rank_id = "";
                    String callBackName = "";
                    if (GameDelegate.getDelegate() != null) {
                        rank_id = GameDelegate.getDelegate().getLeaderBoardId(data.getInt("type_int"));
                        if (data.has("callBackName")) {
                            callBackName = data.getString("callBackName");
                        }
                    }
                    // With no delegate, the score goes out with an empty board id and an empty
                    // callback name.
                    NFNotification.PushData("GPGames_customMethod", "SubmitScore", rank_id, data.getLong("score_long"), callBackName);
                    break;
                }

                case "LoadPlayerCenteredScores": {
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadPlayerCenteredScores", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "ShowSavedGamesUI": {
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ShowSavedGamesUI");
                    break;
                }

                case "WriteSnapshot": {
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "WriteSnapshot", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "ResolvedSnapshot": {
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ResolvedSnapshot", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "LoadSnapshot": {
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "LoadSnapshot", !StringUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null);
                    break;
                }

                case "MoreGame": {
                    NFNotification.PushData("HPMutual", "MoreGame", null);
                    break;
                }

                case "Personal": {
                    NFNotification.PushData("Ohayoo", "Personal", jsonString);
                    break;
                }

                case "RealName": {
                    NFNotification.PushData("Ohayoo", "RealName", jsonString);
                    break;
                }

                default:
                    break;
            }
            if (GameDelegate.getDelegate() != null) {
                GameDelegate.getDelegate().customMethod(functionName, jsonString);
            }
        } catch (JSONException e) {
            Logger.error("nf_common_lib", "customMethod error:" + e.getMessage());
        }
    }


    /**
     * Unlike customMethod, parse errors here propagate to the caller. Names not matched by the
     * switch are answered by the delegate, and with "" while there is none.
     */
    public static String customMethodByString(String functionName, String jsonString) throws JSONException {
        String ret = "";
        switch (functionName) {
            case "GetAppVersion": {
                ret = getAppVersion();
                break;
            }

            case "CheckRomHadAutoStart": {
                ret = NFNotification.PushGetObject("LocalNotificationByObj", "CheckRomHadAutoStart", jsonString).toString();
                break;
            }

            case "CheckPermission": {
                // Expects an object with a permission field. A missing field throws JSONException
                // to the caller.
                JSONObject json_obj = new JSONObject(jsonString);
                String permission = json_obj.getString("permission");
                ret = CheckPermission(permission) ? "true" : "false";
                break;
            }

            case "PrivacyPolicy": {
                // Returns the URL text instead of opening it. Unknown values or a missing remote
                // config give "".
                String url = "";
                RemoteConfig config = ServiceLocator.getRemoteConfig();
                if (config != null) {
                    if (StringUtils.isEqual(jsonString, "subscribe")) {
                        url = ServiceLocator.getRemoteConfig().getOtherString("lib_subscribe_url");
                    } else if (StringUtils.isEqual(jsonString, "privacy")) {
                        url = ServiceLocator.getRemoteConfig().getOtherString("lib_privacy_policy");
                    }
                }
                ret = url;
                break;
            }

            case "GetShareFilePath": {
                ret = ServiceLocator.getActivityController().getShareFilePath();
                break;
            }

            case "GetDeviceLevel": {
                // 0 low, 1 mid, 2 high
                int deviceLevel = DeviceLevelHelper.getDeviceLevel(ServiceLocator.getActivityController().GetActivity());
                // This switch only logs. A level outside 0 to 2 is still returned as its number,
                // just without a log line.
                switch (deviceLevel) {
                    case 2:
                        Logger.info("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                        break;
                    case 1:
                        Logger.info("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                        break;
                    case 0:
                        Logger.info("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
                        break;
                }
                ret = String.valueOf(deviceLevel);
                break;
            }

            case "CMPPolicy": {
                AdAdapter2 cmpAdapter = (AdAdapter2) ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
                if (cmpAdapter != null) {
                    // "Obtained" comes back only for the query "consentStatus" while the adapter
                    // reports isFallback. Every other path, including a missing adapter, gives
                    // "0".
                    if (StringUtils.isEqual(jsonString, "consentStatus")) {
                        if (cmpAdapter.isFallback()) {
                            ret = "Obtained";
                        } else {
                            ret = "0";
                        }
                    } else {
                        ret = "0";
                    }
                } else {
                    ret = "0";
                }
                break;
            }

            case "ExitGame": {
                // ExitGame goes to its notification listener only and never reaches the delegate.
                ret = NFNotification.PushGetObject(functionName, jsonString).toString();
                break;
            }

            default:
                if (GameDelegate.getDelegate() != null) {
                    ret = GameDelegate.getDelegate().customMethodByString(functionName, jsonString);
                }
                break;
        }
        return ret;
    }

    /**
     * Copies a flat JSON object into a bundle of string values, then sends the event to the
     * tracker, to each bundle-based and JSON-based notification channel, and to the delegate. For
     * an empty string json stays null, so JSON-based channels get null while bundle-based ones get
     * an empty bundle.
     */
    public static void onEventCount(String id, String jsonString) throws JSONException {
        int trackType = 0;
        NFBundle bundle = NFBundle.obtain();

        JSONObject json = null;
        if (!jsonString.isEmpty()) {
            json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                // This key is not copied into the bundle. It only turns on the extra channel below
                // when its value contains "true". It stays in json, so JSON-based listeners still
                // see it. Example: an object with "a":"1" and this key set to "true" gives a
                // bundle holding only a, and trackType becomes 1.
                if (StringUtils.isEqual(key, "ShuShu") && value.contains("true")) {
                    trackType = 1;
                } else {
                    bundle.putString(key, value);
                }
            }
        }

        if (ServiceLocator.getTracker() != null) {
            ServiceLocator.getTracker().logBundleEvent(id, bundle);
        }

        NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", id, bundle);

        NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", id, bundle);

        NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", id, bundle);

        NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", id, json);

        NFNotification.PushData("CommonAnalytics", "EventNormal", id, bundle, json);

        if (trackType == 1) {
            NFNotification.PushData("ShuShuOnEvent", "LogEvent_NFBundle", id, bundle);
        }

        // Only the exact id "level_end" is also reported to the event tracker.
        if (id.equals("level_end")) {
            ServiceLocator.getEventTracker().levelEnd();
        }

        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().onEventCount(id, bundle);
        }
        // Recycled only after every listener and the delegate have returned, because they all
        // share this bundle.
        bundle.recycle();
    }

    /**
     * TrackType selects where the event goes. 1 reaches only the tracker, 2 and 3 the two JSON
     * analytics channels, 4 two bundle notifications, 5 and 6 one notification each, and 7 both
     * the tracker and the JSON channels. Any other value reaches only the delegate, which gets
     * every event. An empty string keeps the default of 1 with a null json.
     */
    public static void onTrack(String id, String jsonString) throws JSONException {
        int trackType = 1;
        NFBundle bundle = NFBundle.obtain();
        JSONObject json = null;
        if (!jsonString.isEmpty()) {
            json = new JSONObject(jsonString);
            // TrackType is required whenever a JSON string is given. It is removed before copying,
            // so no channel receives it as a field. Example: TrackType 4 with coins 10 gives a
            // bundle holding only coins, sent to the two notifications and the delegate.
            trackType = json.getInt("TrackType");
            json.remove("TrackType");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types through putObject, unlike onEventCount, which
                // stores every value as a string.
                Object value = json.get(key);
                bundle.putObject(key, value);
            }
        }

        if (trackType == 1 || trackType == 7) {
            if (ServiceLocator.getTracker() != null) {
                ServiceLocator.getTracker().logBundleEvent(id, bundle);
            }

            if (id.equals("level_end")) {
                ServiceLocator.getEventTracker().levelEnd();
            }
        }

        switch (trackType) {
            case 2:
            case 3:
            case 7: {
                ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "TrackJson", id, json);
                ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "TrackJson", id, json);
                break;
            }
            case 4: {
                NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", id, bundle);
                NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", id, bundle);
                break;
            }
            case 5: {
                NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", id, bundle);
                break;
            }
            case 6: {
                NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", id, json);
                break;
            }
            default: {
                break;
            }
        }

        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().onEventCount(id, bundle);
        }

        bundle.recycle();
    }

    public static void onTrackTimer(String id, String jsonString) throws JSONException {
        JSONObject json = null;
        String action = "";
        if (!jsonString.isEmpty()) {
            json = new JSONObject(jsonString);
            // TrackType must be present and an integer, but its value is not used. Both control
            // keys are removed, so the channels receive only event fields. For an empty string,
            // action stays "" and json stays null.
            json.getInt("TrackType");
            json.remove("TrackType");
            action = json.getString("TrackTimerAction");
            json.remove("TrackTimerAction");
        }
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "TrackTimerJson", action, id, json);
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "TrackTimerJson", action, id, json);
    }

    public static void onUserProperty(String property_key, String jsonString) throws JSONException {
        // The switch is checked before parsing, so malformed JSON does not throw while user
        // properties are off.
        if (!ServiceLocator.getSettings().isUserPropertyEnabled()) {
            return;
        }
        JSONObject jsonObject = null;
        if (!jsonString.isEmpty()) {
            jsonObject = new JSONObject(jsonString);
        }
        // Any other property_key is parsed but sent nowhere.
        if (StringUtils.isEqual(property_key, "userSet")) {
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "UserPropertiesJson", jsonObject);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "UserPropertiesJson", jsonObject);
        } else if (StringUtils.isEqual(property_key, "userSetOnce")) {
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "UserPropertiesOnceJson", jsonObject);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "UserPropertiesOnceJson", jsonObject);
        } else if (StringUtils.isEqual(property_key, "userAdd")) {
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "UserPropertiesAddJson", jsonObject);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "UserPropertiesAddJson", jsonObject);
        } else if (StringUtils.isEqual(property_key, "userPublic")) {
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.ShuShuEvent, "LogActionPublicEventJson", jsonObject);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "LogActionPublicEventJson", jsonObject);
        }
    }

    public static void onEventUserProperty(String key, String value) {
        // The tracker update is skipped when no tracker exists, but the notification is always
        // sent.
        if (ServiceLocator.getTracker() != null) {
            ServiceLocator.getTracker().setUserProperty(key, value);
        }
        NFNotification.PushData("BytePlusEvent", "UserProperty", key, value);
    }

    public static void OnResourceAction(int type, String id, float count, String position, String reason) {
        ActionReporter reporter = ServiceLocator.getActionReporter();
        if (reporter != null) {
            // The native integer is converted through ResourceType.fromValue before reporting.
            // Nothing is reported while there is no reporter.
            reporter.onResourceAction(ActionReporter.ResourceType.fromValue(type), id, count, position, reason);
        }
    }

    public static void OnProcessAction(String category, String action, String label, String extendField, float value) {
        ActionReporter reporter = ServiceLocator.getActionReporter();
        if (reporter != null) {
            reporter.onProcessAction(category, action, label, extendField, value);
        }
    }

    /**
     * Messages are dropped while no delegate is registered.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().UnitySendMessage(gameObject, methodName, message);
        }
    }

    public static void logException(Throwable throwable) {
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogException", throwable);
    }

    /**
     * With a delegate, the three-string form goes only to it. Without one, it becomes a
     * notification keyed by functionName, with none of the name matching done by the two-string
     * form.
     */
    public static String customMethodByString(String functionName, String jsonString, String extra) {
        if (GameDelegate.getDelegate() != null) {
            return GameDelegate.getDelegate().customMethodByString(functionName, jsonString, extra);
        }
        return NFNotification.PushGetString(functionName, jsonString, extra);
    }

    public static void customMethod(String functionName, String jsonString, String extra) {
        // Sends to the delegate or to the notification channel, never to both.
        if (GameDelegate.getDelegate() != null) {
            GameDelegate.getDelegate().customMethod(functionName, jsonString, extra);
        } else {
            NFNotification.PushData(functionName, jsonString, extra);
        }
    }
}
