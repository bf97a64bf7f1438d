/*
 * Static bridge between the TradPlus ad classes and the app: it holds one shared AdListener, turns
 * SDK ad info into AdInfo status events with revenue reporting, and sends analytics bundles
 * through NFNotification.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.tradplus.ads.base.bean.TPAdInfo;

public class NFTradPlus {
    protected static final String TAG = "NFTradPlus ";

    /**
     * Shared by every ad instance; while null, AddListener returns at once and the ad classes skip
     * their direct reward callbacks.
     */
    protected static AdListener mAdListener = null;

    public static void SetAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public static AdListener GetAdListener() {
        return mAdListener;
    }

    /**
     * 初始化
     */
    public static void InitActivity(Activity activity) {
        TradPlusService.getInstance().initActivity(activity);
    }

    protected static void AddListener(int status, int type, String placeId, TPAdInfo tpAdInfo) {
        AddListener(status, type, placeId, tpAdInfo, false);
    }
    protected static void AddListener(int status, int type, String placeId) {
        AddListener(status, type, placeId, null, false);
    }
    protected static void AddListener(int status, int type, String placeId, TPAdInfo tpAdInfo, boolean isReward) {
        if (GetAdListener() == null) return;

        AdInfo adInfo = AdInfo.Create();
        adInfo.mAdPlatform = "tradPlus";
        adInfo.mType = type;
        adInfo.mStatus = status;
        adInfo.mPlaceId = placeId;

        if (tpAdInfo != null) {
            adInfo.ecpm = tpAdInfo.ecpm;
            adInfo.mNetWorkId = tpAdInfo.adNetworkId;
            adInfo.adUnitId = tpAdInfo.tpAdUnitId;
            adInfo.mFormat = tpAdInfo.format;
            adInfo.adSourceName = tpAdInfo.adSourceName;
        }else {
            adInfo.ecpm = "0";
        }

        // && binds tighter than ||, so status 8 logs revenue only for types 4, 3, 12 and 7, while
        // status 18 logs it for any type. Revenue is ecpm per thousand, e.g. "2.5" gives 0.0025,
        // and a non-numeric ecpm throws NumberFormatException.
        if ((type == 4 || type == 3 || type == 12 || type == 7) && status == 8 || status == 18){
            adInfo.mRevenue = Double.parseDouble(adInfo.ecpm) / 1000;
            NFNotification.PushData("Firebase_onEvent", "LogEvent_AdInfo", adInfo);
        }

        // The reward callback gets the original status; only afterwards do close statuses 4 and 1
        // of types 4 and 12 become 15 for AdStatusListen.
        if(isReward) GetAdListener().OnVideoAdReward(adInfo);

        if ((type == 4 || type == 12) && (status == 4 || status == 1)) {
            adInfo.mStatus = 15;
        }
        GetAdListener().AdStatusListen(adInfo);
        NFDebug.LogD("nf_tp_lib", "AddListener=" + JSONObject.toJSONString(adInfo));
        AdInfo.Recycle(adInfo);
    }

    protected static void HPAnalytics(String eventName, TPAdInfo tpAdInfo){
        // ad_network is always "2"; placement and platform are added only when SDK ad info is
        // given.
        NFBundle bundle = NFBundle.CreateAuto("ad_network", "2");

        if(tpAdInfo != null){
            bundle.putBundle("ad_placement_id", tpAdInfo.adSourceId);
            bundle.putBundle("ad_platform", tpAdInfo.adNetworkId);
        }

        NFNotification.PushData("HPAnalytics", "LogEvent_NFBundle", eventName , bundle);
    }
}
