/*
 * Defines the string keys that name an event channel for NFNotification pushes, one constant per
 * integration or feature. A source-retained @StringDef lets lint check parameters annotated with
 * @EventName against this set. Each key travels with an EventType, as NFUpdate does with
 * FB_DATA_LOG and LogNormal. Several constants hold a value that differs from their name:
 * Bugly_Catch_Exception is postCatchedException, GPGames and GooglePay carry suffixes, and
 * GooglePlayCore and the deprecated GooglePlayCore_customMethod share one value. A receiver
 * therefore sees the string value, not the constant name.
 */
package com.nf.notification;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        // Entries here refer to the constants below by name, so adding a key means declaring the
        // constant and listing it here for lint to accept it.
        EventName.Bugly_Log_Error,
        EventName.Bugly_Catch_Exception,
        EventName.Bugly_initData,
        EventName.Facebook_Login,
        EventName.Facebook_Logger,
        EventName.Facebook_Share,
        EventName.Facebook_Get,
        EventName.GPGames,
        EventName.GooglePay,
        EventName.GooglePlayCore_customMethod,
        EventName.GooglePlayCore,
        EventName.Ohayoo,
        EventName.Ohayoo_Login,
        EventName.Umeng_Event,
        EventName.Adjust_Event,
        EventName.Adjust_Get_Event,
        EventName.FB_DATA_LOG,
        EventName.Event_Ad,
        EventName.LocalNotification,
        EventName.GooglePlayInstallReferrer_customMethod,
        EventName.EmoSdk_customMethod,
        EventName.TikTok,
        EventName.CarOpen,
        EventName.TalkingData_customMethod,
        EventName.TalkingData_OnEvent,
        EventName.TalkingData_customMethod,
        EventName.TalkingData_OnEvent,
        EventName.Firebase_onEvent,
        EventName.Firebase_setUserProperty,
        EventName.Firebase_cloud_messaging,
        EventName.Appsflyer_customMethod,
        EventName.Appsflyer_customMethod1,
        EventName.Appsflyer_customMethodByString,
        EventName.Appsflyer_OnEvent,
        EventName.OkSpin_customMethod,
        EventName.OkSpin_customMethodByString,
        EventName.Applovin_customMethod,
        EventName.Applovin_customMethodByString,
        EventName.KochavaTracker_customMethod,
        EventName.Modooplay_customMethod,
        EventName.Modooplay_customMethodByString,
        EventName.HPMutual,
        EventName.Firebase_GetData,
        EventName.Modooplay_taurusxad_customMethod,
        EventName.Modooplay_taurusxad_customMethodByString,
        EventName.Modooplay_udesk_customMethod,
        EventName.Modooplay_udesk_customMethodByString,
        EventName.Modooplay_fraudHelp_initSdk,
        EventName.Modooplay_antiaddiction_customMethod,
        EventName.Modooplay_antiaddiction_customMethodByString,
        EventName.BytePlusEvent,
        EventName.GameAnalytics,
        EventName.HPAnalytics,
        EventName.NFLocation


})

@Retention(RetentionPolicy.SOURCE)
public @interface EventName {

    /**
     * bugly log
     */
    String Bugly_Log_Error = "Bugly_Log_Error";

    /**
     * bugly catch
     */
    String Bugly_Catch_Exception = "postCatchedException";

    /**
     * bugly init
     */
    String Bugly_initData = "Bugly_initData";

    /**
     * facebook 登陆
     */
    String Facebook_Login = "Facebook_Login";
    /**
     * facebook Logger
     */
    String Facebook_Logger = "Facebook_Logger";
    /**
     * facebook 分享
     */
    String Facebook_Share = "Facebook_Share";
    /**
     * facebook 获取信息
     */
    String Facebook_Get = "Facebook_Get";

    /**
     * gp game
     */
    String GPGames = "GPGames_customMethod";

    /**
     * gp pay
     */
    String GooglePay = "GooglePay_onGooglePayListener";

    /**
     * google play review, google play update
     */
    String GooglePlayCore = "GooglePlayCore_customMethod";

    /**
     * 被弃用的 google play review, google play update
     */
    @Deprecated
    String GooglePlayCore_customMethod = "GooglePlayCore_customMethod";

    /**
     * ohayoo
     */
    String Ohayoo = "Ohayoo";

    /**
     * ohayoo
     */
    String Ohayoo_Login = "Ohayoo_Login";

    /**
     * u-meng
     */
    String Umeng_Event = "Umeng_Event";

    /**
     * adJust
     */
    String Adjust_Event = "Adjust_Event";

    /**
     * google play install referrer
     */
    String GooglePlayInstallReferrer_customMethod = "GooglePlayInstallReferrer_customMethod";

    /**
     * adJust
     */
    String Adjust_Get_Event = "Adjust_Get_Event";

    // Event_Ad has no Javadoc; its value matches its name, as it does for most keys in this file.
    String Event_Ad = "Event_Ad";

    // The value is Firebase_Data_Log, not the constant name; NFUpdate pushes its update-check text
    // under this key with EventType.LogNormal.
    String FB_DATA_LOG = "Firebase_Data_Log";

    // This is the same string as EventType.LocalNotification; which meaning applies depends on
    // whether it is passed as an event name or an event type.
    String LocalNotification = "LocalNotification";

    String EmoSdk_customMethod = "EmoSdk_customMethod";

    String TikTok = "TikTok";

    /**
     * 车机
     */
    String CarOpen = "CarOpen";

    /**
     * TalkingData推送
     */
    String TalkingData_customMethod = "TalkingData_customMethod";
    // A separate key from TalkingData_customMethod above, with its own value.
    String TalkingData_OnEvent = "TalkingData_OnEvent";

    /**
     * firebase埋点
     */
    String Firebase_onEvent = "Firebase_onEvent";
    // Firebase has three more keys besides Firebase_onEvent: this one, cloud messaging below, and
    // Firebase_GetData further down, each with a distinct value.
    String Firebase_setUserProperty = "Firebase_setUserProperty";
    String Firebase_cloud_messaging = "Firebase_cloud_messaging";

    /**
     * Appsflyer推送
     */
    String Appsflyer_customMethod = "Appsflyer_customMethod";
    // A separate key from Appsflyer_customMethod, not an alias; the trailing 1 is part of the
    // value.
    String Appsflyer_customMethod1 = "Appsflyer_customMethod1";
    // The ByString keys here and for Modooplay, OkSpin and Applovin are distinct values from their
    // customMethod counterparts.
    String Appsflyer_customMethodByString = "Appsflyer_customMethodByString";
    String Appsflyer_OnEvent = "Appsflyer_OnEvent";

    /**
     * 获取firebase 设置属性
     */
    String Firebase_GetData = "Firebase_GetData";


    // Every key from here to the antiaddiction pair shares the Modooplay_ prefix but has its own
    // full value, so matching must use the whole string.
    String Modooplay_customMethod = "Modooplay_customMethod";
    String Modooplay_customMethodByString = "Modooplay_customMethodByString";

    /**
     * OkSpin推送
     */
    String OkSpin_customMethod = "OkSpin_customMethod";
    String OkSpin_customMethodByString = "OkSpin_customMethodByString";

    /**
     * applovin 推送
     */
    String Applovin_customMethod = "Applovin_customMethod";
    String Applovin_customMethodByString = "Applovin_customMethodByString";

    /**
     * kochavaTracker 推送
     */
    String KochavaTracker_customMethod = "KochavaTracker_customMethod";

    /**
     * HPMutual 推送
     */
    String HPMutual = "HPMutual";

    /**
     * taurusx ad 推送json
     */
    String Modooplay_taurusxad_customMethod = "Modooplay_taurusxad_customMethod";

    /**
     * taurusx ad 推送PayLoad
     */
    String Modooplay_taurusxad_customMethodByString = "Modooplay_taurusxad_customMethodByString";

    /**
     * udesk customMethod推送json
     */
    String Modooplay_udesk_customMethod = "Modooplay_udesk_customMethod";
    /**
     * udesk Mapinfo推送payload
     */
    String Modooplay_udesk_customMethodByString = "Modooplay_udesk_customMethodByString";

    /**
     * 反作弊sdk 初始化
     */
    String Modooplay_fraudHelp_initSdk = "Modooplay_fraudHelp_initSdk";

    /**
     * 防沉迷推送json
     */
    String Modooplay_antiaddiction_customMethod = "Modooplay_antiaddiction_customMethod";
    /**
     * 防沉迷推送
     */
    String Modooplay_antiaddiction_customMethodByString = "Modooplay_antiaddiction_customMethodByString";

    // These three analytics keys have no Javadoc; each value equals its constant name.
    String BytePlusEvent = "BytePlusEvent";
    String GameAnalytics = "GameAnalytics";
    String HPAnalytics = "HPAnalytics";

    /**
     * 地址变化
     */
    String NFLocation = "NFLocation";
}
