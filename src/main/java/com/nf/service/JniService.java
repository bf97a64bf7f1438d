/*
 * Exposes static entry points for native and Unity code, backed by one JniService instance and the
 * activity handed to init. Most calls forward to that activity or to shared utilities, and payment
 * results go back to Unity as raw strings through UnitySendMessage. init must run before any call
 * that touches appActivity, or that call throws NullPointerException.
 */
package com.nf.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import util.ChannelManager;
import util.DensityUtil;
import util.DeviceUtils;

import com.nf.base.ClipboardActivity;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import service.ServiceLocator;

import share.ShareConfig;

public class JniService extends JniBase{
    /**
     * Shared by all static methods; it stays null until init and is replaced on each later init
     * call.
     */
    private static ClipboardActivity appActivity;
    public static boolean isDebug = false;

    @SuppressLint("StaticFieldLeak")
    private final static JniService instance = new JniService();

    public static boolean isVisitor() {
        // 是否为游客登录
        return true;
    }

    public static void PaymentReturnData(String data) {

        UnitySendMessage.sendPaymentReturnRaw(data);
    }

    public static void buylyCatchException(String channel){

    }

    public static void downloadApp(String url){

    }

    public static void exitGame(int r){

    }

    public static String getChannel(){
        return ChannelManager.getChannel();
    }

    public static String GetDeviceIdAS() {
        return "";
    }

    public static int getVersionCode(){
        return ChannelManager.getVersionCode();
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    public static void init(ClipboardActivity activity){
        JniService.instance.setDelegate(instance, activity);
        appActivity = activity;
    }

    public static void initSdk(int sdkIndex){
        appActivity.initSdk();
    }

    public static boolean isIphoneX() {
        return DeviceUtils.isNotchScreen(appActivity);
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended as the last query value of an already percent-encoded link and
        // is not encoded again here.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when nothing can handle the intent, and that case returns false
            // instead of crashing.
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public static void onLogin(int r){
        NFNotification.PushData("Facebook_Login", "Login");
    }

    public static void SystemShare(String msg) {
        try {
            Intent intentShare = new Intent();
            intentShare.setAction(Intent.ACTION_SEND);
            intentShare.putExtra(Intent.EXTRA_TEXT, msg);
            intentShare.setType("text/plain");
            // createChooser makes the system show an app picker each time rather than reusing a
            // default target; failures are only printed.
            mActivity.startActivity(Intent.createChooser(intentShare, "Share To"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserLevelAndroid(int level) {

    }

    public static void toShare(String appName, String appDesc, String imagePath) {

        // Posts to the main looper so the share call runs on the UI thread whatever thread the
        // caller is on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getShareService().shareImage(appActivity, ShareConfig.ShareType.ImageOnly, imagePath);

            }
        });

    }

    public static void vibrate(int time){
        DensityUtil.vibrate(appActivity, time);
    }

    @Override
    public void customMethod(String method, String parameter) {
        // Only CopyTextToClipboard is handled; any other method name is ignored, and a null name
        // makes the String switch throw.
        switch (method) {
            case "CopyTextToClipboard":
                appActivity.copyTextToClipboard(parameter);
                break;
        }
    }

    @Override
    public String getLeaderBoardId(int type) {
        // Any type other than 0 or 1 falls through and returns null.
        switch (type){
            case 0:
                return "YOUR_LEADERBOARD_ID_0";
            case 1:
                return "YOUR_LEADERBOARD_ID_1";
        }
        return null;
    }

    @Override
    public void onEventCount(String eventId, NFBundle nfBundle) {

    }

    /**
     * Reports success at once without any payment flow, e.g. packId 5 sends the raw string "5#1".
     */
    @Override
    public void toPay(int packId, int limitType) {
        PaymentReturnData(packId + "#1");
    }


}
