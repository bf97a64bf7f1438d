/*
 * Sends each platform event to Unity as a UnitySendMessage call on the game object named by
 * objectName, with a fixed method name and a string payload, usually the JSON of the given model.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import json.JsonParser;

public class UnitySendMessage {

    /**
     * Public and mutable: changing it redirects every later message to another Unity object.
     */
    public static String objectName = "Platform";

    public static void EnterForeground(String tag) {
        UnityPlayer.UnitySendMessage(objectName, "EnterForeground", tag);
    }

    public static void LoginData(String loginCode) {
        UnityPlayer.UnitySendMessage(objectName, "LoginData", loginCode);
    }

    public static void OnVideoAdReward(AdInfo data) {
        UnityPlayer.UnitySendMessage(objectName, "OnVideoAdReward", JsonParser.toJson(data));
    }

    /**
     * A Play Games result, to the Unity method its callBackName names, or else to the given one.
     */
    public static void sendGamesResult(String method, String json) {
        // Parses the payload only to read callBackName, e.g. {"callBackName":"OnSignIn"} goes to
        // OnSignIn, while a missing or empty name falls back to method.
        String callBackName = JsonParser.parseObject(json).getString("callBackName");
        UnityPlayer.UnitySendMessage(objectName, callBackName == null || callBackName.isEmpty() ? method : callBackName, json);
    }

    public static void PermissionsFinish(String data) {
        UnityPlayer.UnitySendMessage(objectName, "PermissionsFinish", data);
    }

    /**
     *  广告回调
     * @param data 广告内容
     */
    public static void sendAdStatus(AdInfo data) {
        UnityPlayer.UnitySendMessage(objectName, "AdStatusListen", JsonParser.toJson(data));
    }

    //Remote Config矩阵配置
    public static void sendRemoteConfigData(NFList<FBCData> data) {
        // A null list still sends the message, with an empty string as payload.
        String value = "";
        if (data != null) {
            value = data.toString();
        }
        UnityPlayer.UnitySendMessage(objectName, "FireBaseRemoteConfigData", value);
    }

    /**
     * 商品数据
     * @param data 商品数据
     */
    public static void sendPaymentDataList(NFPayList data) {
        UnityPlayer.UnitySendMessage(objectName, "PaymentDataList", JsonParser.toJson(data));
    }
    /**
     * 支付结果
     * @param data 支付结果
     */
    public static void sendPaymentReturnData(NFPayData data) {
        UnityPlayer.UnitySendMessage(objectName, "PaymentReturnData", JsonParser.toJson(data));
    }

    /**
     * 支付结果 默认#1
     * @param data 支付结果
     */
    @Deprecated
    public static void sendPaymentReturnRaw(String data) {
        // Targets the same Unity method as sendPaymentReturnData but passes the string unchanged
        // instead of NFPayData JSON, so the receiver has to accept both forms.
        UnityPlayer.UnitySendMessage(objectName, "PaymentReturnData", data);
    }
    public static void sendRecheckReturnData(NFPayData data) {
        // Same NFPayData JSON as a payment result, sent to the separate RecheckReturnData method.
        UnityPlayer.UnitySendMessage(objectName, "RecheckReturnData", JsonParser.toJson(data));
    }
}
