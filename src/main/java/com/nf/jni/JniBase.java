package com.nf.jni;

import android.app.Activity;

import com.nf.base.ClipboardActivity;
import com.nf.util.NFBundle;
import com.unity3d.player.UnityPlayer;

import service.ServiceLocator;

/**
 * Base of the game's delegate for the bridge (GameDelegate). Each default does what the bridge
 * would do without a delegate; a game overrides the calls it handles itself.
 */
public class JniBase {
    public static Activity mActivity;
    /**
     * Set by a delegate that shows ads itself through showAD.
     */
    public boolean IsShowAdCustomize = false;

    public void setDelegate(JniBase delegate, Activity activity) {
        mActivity = activity;
        GameDelegate.setDelegate(delegate);
    }

    public void InitSdk(int sdkIndex) {
        if (mActivity instanceof ClipboardActivity) {
            ((ClipboardActivity) mActivity).initSdk();
        }
    }

    public void showAD(int adType, String placementId) {
        ServiceLocator.getAdManager().showAd(adType, placementId);
    }

    public void showAD(int adType, String placementId, int paddingX, int paddingY) {
        ServiceLocator.getAdManager().showAd(adType, placementId, paddingX, paddingY);
    }

    public void toPay(int packId, int limitType) {
    }

    public String getLeaderBoardId(int type) {
        return "";
    }

    public void customMethod(String functionName, String jsonString) {
    }

    public void customMethod(String functionName, String jsonString, String extra) {
    }

    public String customMethodByString(String functionName, String jsonString) {
        return "";
    }

    public String customMethodByString(String functionName, String jsonString, String extra) {
        return "";
    }

    public void onEventCount(String eventId, NFBundle bundle) {
    }

    public void UnitySendMessage(String gameObject, String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, message);
    }
}
