/*
 * Lists the string keys for the action carried by a notification event, which is paired with an
 * EventName channel. A source-retained @StringDef lets lint check @EventType parameters against
 * this set. Most values equal their constant names, but Ad_Check, Ad_Show and Ad_Close read
 * CheckAd, ShowAd and CloseAd, and several values begin with a lower-case letter. GotoReview and
 * GotoReview1 differ only in the case of their first letter, so a case-sensitive comparison tells
 * them apart.
 */
package com.nf.notification;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This set has no run-time effect; only lint flags a value outside it, and repeated entries change
 * nothing.
 */
@StringDef({
        EventType.Init,
        EventType.Pay,
        EventType.PaySubs,
        EventType.ShareImage,
        EventType.ShareText,
        EventType.ShareToFriend,
        EventType.FriendIds,
        EventType.GetOpenId,
        EventType.ActivityResult,
        EventType.JoinQQGroup,
        EventType.SubmitScore,
        EventType.LeaderboardScores,
        EventType.Vibrate,
        EventType.Ad_Check,
        EventType.Ad_Show,
        EventType.Ad_Close,
        EventType.ExitGame,
        EventType.MoreGame,
        EventType.RealName,
        EventType.Customize,
        EventType.Permission,
        EventType.UserId,
        EventType.MapKey,
        EventType.Personal,
        EventType.PremissionResult,
        EventType.AppUpdate,
        EventType.LogException,
        EventType.LogExceptionStr,
        EventType.LogNormal,
        EventType.LogPerfStart,
        EventType.LogPerfStop,
        EventType.AutoPermissionAvailable,
        EventType.GotoAutoPermission,
        EventType.CheckRomHadAutoStart,
        EventType.GetAdId,
        EventType.LocalNotification,
        EventType.CopyTextToClipboard,
        EventType.LogEvent_JSON,
        EventType.LogEvent_AdInfo,
        EventType.ShowSplashStatus,
        EventType.LogEvent_NFBundle,
        EventType.LogEvent_HP,
        EventType.LogEvent,
        EventType.Logout,
        EventType.Empty,
        EventType.ShowAutoDialog,
        EventType.LogEvent,
        EventType.Revenue,
        EventType.UserProperty,
        EventType.LaunchMarket,
        EventType.ShareMessenger,
        EventType.Login,
        EventType.GotoReview,
        EventType.Light,
        EventType.LocalNotification,
        EventType.GotoReview1

})

@Retention(RetentionPolicy.SOURCE)
public @interface EventType {
    /**
     * 初始化
     */
    String Init = "Init";
    /**
     * 支付
     */
    String Pay = "Pay";
    /**
     * 订阅
     */
    String PaySubs = "PaySubs";
    /**
     * 分享图片
     */
    String ShareImage = "ShareImage";
    /**
     * 分享文字
     */
    String ShareText = "ShareText";
    /**
     * 分享到好友
     */
    String ShareToFriend = "ShareToFriend";
    /**
     * 分享到messager
     */
    String ShareMessenger = "ShareMessenger";
    /**
     * 好友列表
     */
    String FriendIds = "FriendIds";
    /**
     * 获取openid
     */
    String GetOpenId = "GetOpenId";
    /**
     * onActivityResult
     */
    String ActivityResult = "ActivityResult";

    // JoinQQGroup has no Javadoc; its value equals its name.
    String JoinQQGroup = "JoinQQGroup";
    /**
     * 提交成绩
     */
    String SubmitScore = "SubmitScore";
    /**
     * 排行榜
     */
    String LeaderboardScores = "LeaderboardScores";
    /**
     * 震动
     */
    String Vibrate = "Vibrate";
    /**
     * 广告加载
     */
    String Ad_Check = "CheckAd";
    /**
     * 广告展示
     */
    String Ad_Show = "ShowAd";
    /**
     * 广告关闭
     */
    String Ad_Close = "CloseAd";
    /**
     * 游戏退出
     */
    String ExitGame = "ExitGame";
    /**
     * 游戏大厅
     */
    String MoreGame = "MoreGame";
    /**
     * 实名认证
     */
    String RealName = "RealName";
    /**
     * 自定义
     */
    String Customize = "customize";
    /**
     * 获取权限
     */
    String Permission = "Permission";
    /**
     * 获取用户id
     */
    String UserId = "UserId";
    /**
     * 获取用户地图key
     */
    String MapKey = "mapKey";
    /**
     * 获取个人信息
     */
    String Personal = "Personal";
    /**
     * 获取权限返回
     */
    String PremissionResult = "PremissionResult";
    /**
     * app升级
     */
    String AppUpdate = "appUpdate";

    // Two distinct keys; the Str suffix is part of the value, so a receiver matching on
    // LogException does not match LogExceptionStr.
    String LogException = "LogException";
    String LogExceptionStr = "LogExceptionStr";

    // NFUpdate sends its update-check log text with this type under EventName.FB_DATA_LOG; the
    // Perf start and stop keys below are separate values.
    String LogNormal = "LogNormal";
    String LogPerfStart = "LogPerfStart";
    String LogPerfStop = "LogPerfStop";

    /**
     * 获取自启动权限
     */
    String AutoPermissionAvailable = "AutoPermissionAvailable";
    /**
     * 跳转自启动权限
     */
    String GotoAutoPermission = "GotoAutoPermission";

    // Distinct from the two auto-start permission keys above, with no Javadoc of its own.
    String CheckRomHadAutoStart = "CheckRomHadAutoStart";

    String GetAdId = "GetAdId";
    /**
     *     本地推送
     */
    String LocalNotification = "LocalNotification";
    /**
     *     复制文本到剪贴板
     */
    String CopyTextToClipboard = "CopyTextToClipboard";

    // This and the four keys below share the LogEvent prefix but are five distinct values, told
    // apart only by their full strings.
    String LogEvent_JSON = "LogEvent_JSON";

    String LogEvent_AdInfo = "LogEvent_AdInfo";

    /**
     * 显示闪屏
     */
    String ShowSplashStatus = "ShowSplashStatus";

    String LogEvent_NFBundle = "LogEvent_NFBundle";

    String LogEvent_HP = "LogEvent_HP";

    String LogEvent = "LogEvent";

    String Logout = "Logout";

    String Empty = "";

    // ShowAutoDialog, Revenue and UserProperty have no Javadoc; each value equals its name.
    String ShowAutoDialog ="ShowAutoDialog";

    String Revenue = "Revenue";


    String UserProperty = "UserProperty";


    /**
     * 跳转商店
     */
    String LaunchMarket = "launchMarket";


    // Login has no Javadoc; its value equals its name.
    String Login = "Login";


    /**
     * google play 评论
     */
    String GotoReview = "GotoReview";


    // Light has no Javadoc; its value equals its name.
    String Light = "Light";

    /**
     * google play 评论
     */
    String GotoReview1 = "gotoReview";

}
