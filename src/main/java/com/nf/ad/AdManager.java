/*
 * Keeps the ad configuration, show count and last-show time for each placement, and decides
 * whether check, show and close requests reach the ad library. AddAdObject fills the maps from
 * JSON. Requests arrive as int arguments or JSON, become pooled AdParam objects, pass through
 * CheckCanReplaceAdType, and are then routed by type range to a separate adapter, to
 * notifications, or to the main ad library. Before the main library is reached, CheckAdStatus
 * gates the request. NoteAdData updates the persisted count and last time that later CheckAdStatus
 * calls read; when adCheckEnabled is off, a failed status check still falls through to the
 * library.
 */
package com.nf.ad;

import android.app.Activity;

import util.ChannelManager;
import util.Logger;
import util.ReflectUtil;
import util.PrefsUtil;

import app.expr.NfEvaluator;

import com.nf.ad.base.AdSimpleBase;
import com.nf.base.AdAdapter2;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import callback.Callback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import json.JsonParser;


public class AdManager {
    /**
     * Placement id to AdObject; the one source for status checks, NoteAdData and type replacement.
     */
    private final Map<String, AdObject> mAdObjectHandlers = new HashMap<String, AdObject>() {
    };
    /**
     * Keyed by AdType + "_" + AdIdx and holding only the first AdObject added for that key; later
     * placements with the same key leave it unchanged.
     */
    private final Map<String, AdObject> mAdObjectGroupHandlers = new HashMap<String, AdObject>() {
    };
    /**
     * Filled lazily by GetAdBase; read through that method so a late-registered library is still
     * picked up.
     */
    AdBase mAdBase;
    /**
     * Holds the clone of a request deferred until the consent flow ends; only one deferred request
     * is held at a time.
     */
    private AdParam _adData;

    /**
     * Checks run in order: unknown placement, Status 0 (closed), shown count reaching Total,
     * protection window, then either the condition list or the frequency rule, and last the
     * cooldown. The first failure returns false.
     */
    private boolean CheckAdStatus(AdParam params) {
        if (!mAdObjectHandlers.containsKey(params.mCpPlaceId)) {
            String error = " CheckAdStatus Ads is null！placeId:" + params.mCpPlaceId;
            Logger.logType("nf_ad_lib", Logger.typeName(params.mType), error);
            return false;
        }

        // containsKey passing does not rule out a stored null value, so the lookup is checked
        // again.
        AdObject adObject = mAdObjectHandlers.get(params.mCpPlaceId);
        if (adObject == null) {
            return false;
        }
        // ProtectionTime is in seconds from the first open. ProtectionTime 60 blocks for the
        // first 60000 ms after it.
        long firstTime = PrefsUtil.getLong("first_open_time");
        if (adObject.mAdConfigData.Status == 0) {
            String error = "CheckAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
            Logger.info("nf_ad_lib", error);
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", error);
            return false;
        } else if (adObject.mCount >= adObject.mAdConfigData.Total && adObject.mAdConfigData.Total != 9999) {
            String error = "CheckAdStatus Ads have been shown! target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", error);
            Logger.debug(error);
            return false;
        } else if (System.currentTimeMillis() - firstTime < adObject.mAdConfigData.ProtectionTime * 1000L) {
            return false;
        } else if (adObject.mAdConfigData.Conditions != null && adObject.mAdConfigData.Conditions.size() > 0) {
            if (!CheckConditions(adObject, params)) {
                String error = "CheckAdStatus Ads is CheckConditions false！ " + params.mCpPlaceId;
                ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", error);
                Logger.debug(error);
                return false;
            }
        } else if (adObject.mAdConfigData.FrequencyType >= 100 && adObject.mAdConfigData.FrequencyType < 200) {
            if (!CheckFrequency(adObject, params)) {
                String error = "CheckAdStatus Ads is CheckFrequency false！ " + params.mCpPlaceId;
                ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", error);
                Logger.debug(error);
                return false;
            }
        }

        // mLastTime stays 0 until NoteAdData records a show of a full-screen type, so the cooldown
        // never blocks the first show.
        if (adObject.mLastTime == 0)
            return true;

        long curTime = System.currentTimeMillis() - adObject.mLastTime;
        // CdTime is in seconds, e.g. CdTime 30 and a last show 12000 ms ago gives 12000 < 30000,
        // so the ad is blocked.
        if (curTime < adObject.mAdConfigData.CdTime * 1000L) {
            String error = "CheckAdStatus Ad cd! targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + curTime;
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", error);
            Logger.debug(error);
            return false;
        }
        return true;
    }

    /**
     * ConditionType 0 uses the condition list, 1 substitutes values into the Evaluator text and
     * hands it to NfEvaluator; any other type returns false and blocks the ad.
     */
    private boolean CheckConditions(AdObject adObject, AdParam params) {
        if (adObject.mAdConfigData.ConditionType == 0) {
            return OldCheckConditions(adObject, params);
        } else if (adObject.mAdConfigData.ConditionType == 1) {
            String expression = GetEvaluator(adObject.mAdConfigData.Evaluator, params);
            return NfEvaluator.evaluate(expression);
        }
        return false;
    }

    /**
     * The pooled param is recycled as soon as OnCloseConfigAd returns, so nothing downstream may
     * keep it.
     */
    public void closeAd(int type) {
        AdParam data = AdParam.Create();
        data.mType = type;
        OnCloseConfigAd(data);
        data.Recycle();
    }

    /**
     * Same pooled lifetime as closeAd; the result of OnShowConfigAd is dropped.
     */
    public void showAd(int type, String placeId) {
        AdParam data = AdParam.Create();
        data.mType = type;
        data.mCpPlaceId = placeId;
        OnShowConfigAd(data);
        data.Recycle();

    }

    /**
     * Like showAd(int, String) but also passes a screen position for positioned formats.
     */
    public void showAd(int type, String placeId, int posX, int posY) {
        AdParam data = AdParam.Create();
        data.mType = type;
        data.mCpPlaceId = placeId;
        data.mPosX = posX;
        data.mPosY = posY;
        OnShowConfigAd(data);
        data.Recycle();
    }

    /**
     * Replaces each name with its value as plain text, in the order GameCount, RoundCount, Stage,
     * e.g. "GameCount % 3 == 0" with mGameCount 6 becomes "6 % 3 == 0".
     */
    public String GetEvaluator(String expression, AdParam data) {
        if (expression.contains("GameCount")) {
            expression = expression.replace("GameCount", String.valueOf(GetParamByKey("GameCount", data)));
        }
        if (expression.contains("RoundCount")) {
            expression = expression.replace("RoundCount", String.valueOf(GetParamByKey("RoundCount", data)));
        }
        if (expression.contains("Stage")) {
            expression = expression.replace("Stage", String.valueOf(GetParamByKey("Stage", data)));
        }
        return expression;
    }

    /**
     * Folds results left to right with no precedence: the first condition seeds the result, and
     * each later one joins by && when its extra is "&&", otherwise by ||. For example, [true,
     * false &&, true ||] gives true && false = false, then false || true = true. An unknown
     * operator counts as false, and a value of 0 with % or !% throws ArithmeticException.
     */
    @Deprecated
    public Boolean OldCheckConditions(AdObject adObject, AdParam params) {
        boolean result = false;
        for (int i = 0; i < adObject.mAdConfigData.Conditions.size(); i++) {
            AdCondition condition = adObject.mAdConfigData.Conditions.get(i);
            int curValue = GetParamByKey(condition, params);
            boolean curResult = false;
            switch (condition.expression) {
                case "==":
                    if (curValue == condition.value)
                        curResult = true;
                    break;
                case "!=":
                    if (curValue != condition.value)
                        curResult = true;
                    break;
                case "<":
                    if (curValue < condition.value)
                        curResult = true;
                    break;
                case ">":
                    if (curValue > condition.value)
                        curResult = true;
                    break;
                case ">=":
                    if (curValue >= condition.value)
                        curResult = true;
                    break;
                case "<=":
                    if (curValue <= condition.value)
                        curResult = true;
                    break;
                case "%":
                    if (curValue % condition.value == 0)
                        curResult = true;
                    break;
                case "!%":
                    if (curValue % condition.value != 0)
                        curResult = true;
                    break;
            }

            // The extra of the first condition is never read.
            if (i == 0) {
                result = curResult;
            } else {
                if (condition.extra.equals("&&")) {
                    result = result && curResult;
                } else {
                    result = result || curResult;
                    // Once an || makes the result true, later conditions are skipped, even && ones
                    // that could turn it false.
                    if (result)
                        break;
                }
            }
        }
        Logger.info("nf_firebase_lib", "CheckConditions:  " + result);
        return result;
    }

    /**
     * Returns null for a placement that was never added.
     */
    public AdObject GetAdObject(String placeId) {
        return mAdObjectHandlers.get(placeId);
    }

    /**
     * Compares params.mValue with Frequency: 100 is ==, 101 is >, 102 is >=, 103 is <, 104 is <=.
     * For example, type 102 with Frequency 5 and mValue 5 passes. Types 105-199 always fail.
     */
    private boolean CheckFrequency(AdObject adObject, AdParam params) {
        if (adObject.mAdConfigData.FrequencyType == 100 && params.mValue == adObject.mAdConfigData.Frequency) {
            return true;
        } else if (adObject.mAdConfigData.FrequencyType == 101 && params.mValue > adObject.mAdConfigData.Frequency) {
            return true;

        } else if (adObject.mAdConfigData.FrequencyType == 102 && params.mValue >= adObject.mAdConfigData.Frequency) {
            return true;
        } else if (adObject.mAdConfigData.FrequencyType == 103 && params.mValue < adObject.mAdConfigData.Frequency) {
            return true;

        } else if (adObject.mAdConfigData.FrequencyType == 104 && params.mValue <= adObject.mAdConfigData.Frequency) {
            return true;
        }
        return false;
    }

    /**
     * Used for readable names; an unlisted type comes back as its decimal string, e.g. 15 gives
     * "15".
     */
    public static String GetAdTypeName(int type) {
        switch (type) {
            case 2:
                return "banner";
            case 1:
                return "bannerTop";
            case 8:
                return "bannerNative";
            case 9:
                return "bannerNativeTop";
            case 16:
                return "collapsibleBanner";
            case 17:
                return "collapsibleBannerTop";
            case 3:
                return "int";
            case 4:
                return "reward";
            case 12:
                return "reward-int";
            case 13:
                return "native-int";
            case 7:
                return "splash";
            case 11:
                return "Interactive";
            case 5:
                return "native";
            case 6:
                return "fullScreen";
            case 14:
                return "graphic-int";
            case 100:
                return "crossCard";
            case 101:
                return "crossFolder";
            case 102:
                return "crossIcon";
            case 103:
                return "crossIcons";
            case 104:
                return "crossFloat";
            case 201:
                return "IAIcon";
            case 202:
                return "IAInteractive";
            case 203:
                return "IAWall";
        }
        return String.valueOf(type);
    }

    /**
     * A known placement gets its config replaced but keeps its in-memory count and last time. A
     * new one restores its count from the "Ad_" + id preference, which NoteAdData writes. Parse
     * failures are logged and the config is skipped.
     */
    public void AddAdObject(String json) {
        try {
            AdConfigData adConfigData = JsonParser.parseObject(json, AdConfigData.class);
            if (mAdObjectHandlers.containsKey(adConfigData.CpPlaceId)) {
                AdObject ad = mAdObjectHandlers.get(adConfigData.CpPlaceId);
                if (ad != null) {
                    ad.mAdConfigData = adConfigData;
                }
            } else {
                AdObject mAdObject = new AdObject();
                mAdObject.mAdConfigData = adConfigData;
                mAdObject.mCount = PrefsUtil.getInt("Ad_" + mAdObject.mAdConfigData.CpPlaceId);
                mAdObjectHandlers.put(mAdObject.mAdConfigData.CpPlaceId, mAdObject);
                String key = mAdObject.mAdConfigData.AdType + "_" + mAdObject.mAdConfigData.AdIdx;
                // First placement per type/index wins, so GetAdObjectByIdx keeps returning it.
                if (!mAdObjectGroupHandlers.containsKey(key)) {
                    mAdObjectGroupHandlers.put(key, mAdObject);
                }
            }
        } catch (Exception e) {
            Logger.error("nf_ad_lib", e);
        }
    }

    /**
     * Adds an entry under the empty placement id only once, with its count read from the matching
     * preference key.
     */
    public void SetAllData() {
        if (!mAdObjectHandlers.containsKey("")) {
            AdObject mAdObject = new AdObject();
            mAdObject.mAdConfigData = JsonParser.parseObject("", AdConfigData.class);
            mAdObject.mCount = PrefsUtil.getInt("Ad_" + "");
            mAdObjectHandlers.put("", mAdObject);
        }
    }

    /**
     * Same pooled lifetime as showAd; the result is read before Recycle.
     */
    public boolean checkAd(int type, String placeId) {
        AdParam data = AdParam.Create();
        data.mType = type;
        data.mCpPlaceId = placeId;
        boolean result = OnCheckConfigAd(data);
        data.Recycle();
        return result;
    }

    /**
     * Builds the same key as AddAdObject, e.g. type 3 and index 2 give "3_2"; returns null if none
     * was added.
     */
    public AdObject GetAdObjectByIdx(int type, int adIdx) {
        String key = type + "_" + adIdx;
        return mAdObjectGroupHandlers.get(key);
    }

    public void init() {
    }

    /**
     * Only when adCheckEnabled is on, swaps a requested type for its paired type (2 and 8, 1 and
     * 9, 3 and 13) if the placement is configured with the partner. The same param object is
     * mutated and returned.
     */
    public AdParam CheckCanReplaceAdType(AdParam param) {
        if (ServiceLocator.getActivityController().adCheckEnabled) {
            if (GetCanReplaceAdType(param.mType) && mAdObjectHandlers.containsKey(param.mCpPlaceId)) {
                AdObject object = mAdObjectHandlers.get(param.mCpPlaceId);
                if (object != null
                        && object.mAdConfigData.AdType != param.mType) {
                    int oldType = param.mType;

                    if (param.mType == 2) {
                        if (object.mAdConfigData.AdType == 8) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    } else if (param.mType == 8) {
                        if (object.mAdConfigData.AdType == 2) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    }
                    // A first-pair swap leaves mType at 2 or 8, so these later chains cannot swap
                    // it a second time.
                    if (param.mType == 1) {
                        if (object.mAdConfigData.AdType == 9) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    } else if (param.mType == 9) {
                        if (object.mAdConfigData.AdType == 1) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    }
                    if (param.mType == 3) {
                        if (object.mAdConfigData.AdType == 13) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    }else if (param.mType == 13) {
                        if (object.mAdConfigData.AdType == 3) {
                            param.mType = object.mAdConfigData.AdType;
                        }
                    }

                    // The swap is kept only if the library can show the new type, e.g. request 2
                    // with config 8 becomes 8, but goes back to 2 if CheckConfigAd(8) is false;
                    // with no library it always reverts.
                    if (oldType != param.mType && !GetCanShowAd(param)) {
                        param.mType = oldType;
                    }
                }
            }
        }
        return param;
    }

    /**
     * Exactly the six types that appear in the pairs CheckCanReplaceAdType swaps.
     */
    public boolean GetCanReplaceAdType(int type) {
        if (type == 2 || type == 1
                || type == 3 || type == 9
                || type == 8 || type == 13) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when no ad library is registered.
     */
    public boolean GetCanShowAd(AdParam param) {
        if (GetAdBase() != null) {
            return GetAdBase().CheckConfigAd(param);
        }
        return false;
    }

    /**
     * Full-screen kinds (3, 14, 4, 12, 13, 7) are checked with the library before showing and
     * report OnFailed on refusal; other types are shown without that check.
     */
    private boolean isNeedCheck(AdParam param) {
        if (param.mType == 3 || param.mType == 14
                || param.mType == 4 || param.mType == 12
                || param.mType == 13 || param.mType == 7) {
            return true;
        }
        return false;
    }

    /**
     * Called only after GetAdBase() returned non-null, since it is dereferenced here without a
     * check.
     */
    private boolean CheckAndShowConfigAd(AdParam param) {
        boolean isNeedCheck = isNeedCheck(param);
        boolean result = false;
        if (isNeedCheck) {
            result = GetAdBase().CheckConfigAd(param);
        } else {
            result = true;
        }
        if (isNeedCheck && result) {
            // If consent handling is enabled and its adapter is loaded but not ready, the show is
            // deferred. The consent flow is started, and this call returns false without reporting
            // a failure.
            if (ServiceLocator.getConsentAdapter().isEnabled()) {
                AdAdapter2 cmpAdapter = (AdAdapter2) ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
                if (cmpAdapter != null && cmpAdapter.isLoaded() && !cmpAdapter.isReady()) {
                    // Retry the show once the consent flow has finished
                    _adData = param.cloneAdParam();
                    cmpAdapter.init2(ServiceLocator.getActivityController().GetActivity(), 1, new Callback() {
                        @Override
                        public void onCallBack(int code, String result) {
                            // Callback codes 1, 2 and 3 retry the show with the clone, which is
                            // then recycled; other codes leave the clone held.
                            if (code == 1 || code == 2 || code == 3) {
                                CheckAndShowConfigAd(_adData);
                                if (_adData != null) {
                                    _adData.Recycle();
                                    _adData = null;
                                }
                            }
                        }
                    });
                    // Clearing isNeedCheck keeps the deferred request from being reported through
                    // OnFailed below.
                    isNeedCheck = false;
                    result = false;
                }
            }

        }
        if (result) {
            GetAdBase().ShowConfigAd(param);
            return true;
        } else {
            Logger.warn("nf_ad_lib", "CheckAndShowConfigAd()=> Ad check is false！" + param.mCpPlaceId);
            if (isNeedCheck) {
                GetAdBase().OnFailed(param.mType, param.mCpPlaceId);
            }
        }
        return false;
    }



    /**
     * Unknown or null keys resolve to 0 through the String overload.
     */
    private int GetParamByKey(AdCondition condition, AdParam params) {
        return GetParamByKey(condition.key, params);
    }

    /**
     * Only GameCount, RoundCount and Stage are mapped; any other key, including null, gives 0.
     */
    public int GetParamByKey(String key, AdParam params) {
        int result = 0;
        if (Objects.equals(key, "GameCount")) {
            result = params.mGameCount;
        } else if (Objects.equals(key, "RoundCount")) {
            result = params.mRoundCount;
        } else if (Objects.equals(key, "Stage")) {
            result = params.mStage;
        }
        return result;
    }

    /**
     * Stays null and is looked up again on every call until the adapter manager provides the
     * library.
     */
    public AdBase GetAdBase() {
        if (mAdBase == null)
            mAdBase = ServiceLocator.getAdapterManager().getAd("nf_ad_lib");
        return mAdBase;
    }

    /**
     * Counts every recorded show unless Total is 9999 and persists the count under "Ad_" + id.
     * Only types 3, 14, 4, 12 and 13 set mLastTime, so the cooldown in CheckAdStatus applies to
     * those alone.
     */
    public void NoteAdData(int type, String placeId) {
        AdObject ad = mAdObjectHandlers.get(placeId);
        if (ad == null) {
            Logger.warn("nf_ad_lib", "NoteAdData Ad does not exist " + placeId);
            return;
        }
        if (ad.mAdConfigData.Total != 9999) {
            ad.mCount++;
            PrefsUtil.putInt("Ad_" + placeId, ad.mCount);
        }
        if (type == 3 || type == 14
                || type == 4 || type == 12
                || type == 13) {
            ad.mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * Type 3 is tracked as an interstitial event; every other type, including 4, goes under the
     * video event name.
     */
    public static void adTrack(int type, String placeId, String strAction) {
        String adTrName = "game_ad_video";
        if (type == 3) {
            adTrName = "game_ad_interstitial";
        }
        NFBundle bun = NFBundle.create("nf_name", strAction);
        bun.putString("nf_value", placeId);
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.DataTower, "TrackNBundle", adTrName, bun);
        bun.recycle();
    }

    /**
     * The trigger is tracked with the type as requested, before CheckCanReplaceAdType may swap it.
     * When the status check fails, the library is still asked unless adCheckEnabled is on.
     */
    public boolean OnCheckConfigAd(AdParam param) {
        if (param != null) {
            if (param.mType == 4 || param.mType == 3) {
                adTrack(param.mType, param.mCpPlaceId, "trigger");
            }
        }
        param = CheckCanReplaceAdType(param);
        if (GetAdBase() != null) {
            if (CheckAdStatus(param)) {
                return GetAdBase().CheckConfigAd(param);
            }
            if (ServiceLocator.getActivityController().adCheckEnabled) {
                Logger.debug("Ad not filling well！" + param.mCpPlaceId);
                return false;
            } else {
                return GetAdBase().CheckConfigAd(param);
            }
        } else {
            return false;
        }
    }

    public boolean CheckConfigAd(AdParam param) {
        return OnCheckConfigAd(param);
    }

    /**
     * Parsed requests are not recycled after the check.
     */
    public boolean CheckConfigAd(String json) {
        // JsonParser.fromJson is tried first; parseObject is the fallback when it returns null.
        AdParam data = JsonParser.fromJson(json, 7, AdParam.class);
        if (data == null) {
            data = JsonParser.parseObject(json, AdParam.class);
        }
        return OnCheckConfigAd(data);
    }

    public void CloseConfigAd(AdParam param) {
        OnCloseConfigAd(param);
    }

    /**
     * Same two-step parse as CheckConfigAd(String).
     */
    public void CloseConfigAd(String json) {
        AdParam data = JsonParser.fromJson(json, 7, AdParam.class);
        if (data == null) {
            data = JsonParser.parseObject(json, AdParam.class);
        }
        OnCloseConfigAd(data);
    }

    /**
     * Routing by type: 401 goes to its own adapter, 100-104 to the Event_Ad notification, 301-399
     * to the MiH5Game notification, and the rest to the ad library. Closing skips CheckAdStatus.
     */
    public void OnCloseConfigAd(AdParam param) {
        param = CheckCanReplaceAdType(param);
        if (param.mType == 401) {
            AdSimpleBase adapter = (AdSimpleBase) ServiceLocator.getAdapterManager().getAdapter("nf_appluck_lib");
            if (adapter != null) {
                adapter.CloseConfigAd(param);
            }
        } else if (param.mType >= 100 && param.mType <= 104) {
            NFNotification.PushData("Event_Ad", "CloseAd", param);
        } else if (param.mType >= 301 && param.mType <= 399) {
            NFNotification.PushData("MiH5Game", "CloseAd", param);

        } else {
            if (GetAdBase() != null) {
                GetAdBase().CloseConfigAd(param);
            }
        }
    }

    public void onLoadAd(int type, String placeid) {

    }

    /**
     * Only the ad-library branch and the fallback can return true; the adapter and notification
     * routes return false even after dispatching.
     */
    public boolean OnShowConfigAd(AdParam param) {
        if (param == null) {
            return false;
        }
        boolean showResult = false;
        param = CheckCanReplaceAdType(param);
        if (param.mType == 401) {
            AdSimpleBase adapter = (AdSimpleBase) ServiceLocator.getAdapterManager().getAdapter("nf_appluck_lib");
            if (adapter != null) {
                adapter.showAd(param);
            }
        } else if (param.mType >= 100 && param.mType <= 104) {
            NFNotification.PushData("Event_Ad", "ShowAd", param);
        } else if (param.mType >= 301 && param.mType <= 399) {
            NFNotification.PushData("MiH5Game", "ShowAd", param);
        } else if (GetAdBase() != null) {
            if (CheckAdStatus(param)) {
                return CheckAndShowConfigAd(param);
            }
            // With checks enabled, a blocked request is reported through OnFailed so the caller
            // gets a failure event.
            if (ServiceLocator.getActivityController().adCheckEnabled) {
                Logger.warn("nf_ad_lib", "Ad not filling well！" + param.mCpPlaceId);
                GetAdBase().OnFailed(param.mType, param.mCpPlaceId);
                return false;
            } else {
                showResult = CheckAndShowConfigAd(param);
            }
        } else {
            Logger.error("nf_ad_lib", "Ad lib does not exist ");
            // Without an ad lib, report the reward straight to the engine bridge
            if (ChannelManager.getChannel().equals("WhitePackage")) {
                try {
                    AdInfo adData = AdInfo.Create();
                    adData.mType = param.mType;
                    adData.mStatus = 1;
                    adData.mPlaceId = param.mCpPlaceId;
                    Method method = ReflectUtil.getMethod("com.nf.service.UnitySendMessage",
                            "OnVideoAdReward",
                            AdInfo.class);
                    if (method == null) {
                        Logger.error("nf_ad_lib", "not is unity");
                        method = ReflectUtil.getMethod("com.wogame.service.PushJniService",
                                "OnVideoAdRewardTest",
                                Activity.class, AdInfo.class);
                        if (method != null) {
                            method.invoke(this, ServiceLocator.getActivityController().GetActivity(), adData);
                        } else {
                            Logger.error("nf_ad_lib", "not get cocos2dx");
                        }
                    } else {
                        method.invoke(this, adData);
                    }
                    AdInfo.Recycle(adData);
                    // Set to true after the lookups even when neither method was found; only an
                    // exception leaves it false.
                    showResult = true;
                } catch (Exception e1) {
                    Logger.error("nf_ad_lib", e1.getMessage());
                }
            }
        }
        return showResult;
    }

    public boolean ShowConfigAd(AdParam param) {
        boolean result = OnShowConfigAd(param);
        return result;
    }

    /**
     * The show result is dropped and the parsed param is not recycled.
     */
    public void ShowConfigAd(String json) {
        AdParam data = JsonParser.fromJson(json, 7, AdParam.class);
        if (data == null) {
            data = JsonParser.parseObject(json, AdParam.class);
        }
        OnShowConfigAd(data);
    }

}
