/*
 * Game activity that wires third-party SDKs to Unity. onCreate stores the static m_Activity first,
 * then initialises Firebase (remote config and crashlytics), Google billing, Facebook and
 * Singular, and forwards their callbacks through UnitySendMessage. initSdk runs once and asks
 * AdManager to init2. A callback code of 1, 2 or 3 then triggers initSdkNew, which registers the
 * MAX ad listener and initialises MAX, also only once. Annotated handlers for request code 1001
 * log the permission outcome.
 */
package com.nf.demo;

import android.Manifest;
import android.os.Bundle;

import util.Logger;

import app.ad.track.ApplovinMaxAdapter;
import app.firebase.FirebaseAnalyticsManager;

import com.hungryfish.go.io.game.R;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.base.ClipboardActivity;
import com.nf.facebook.FacebookLogger;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.service.UnitySendMessage;
import com.nf.singular.SingularMgr;

import callback.Callback;
import callbacks.ConfigLoadedCallback;

import ads.AdManager;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import com.nf.firebase.FBCrashlytics;

import tracker.TrackerManager;

import payment.PayCallback;

import permission.PermissionDenied;
import permission.PermissionGranted;

public class AppActivity extends ClipboardActivity {


    public static AppActivity m_Activity;
    private String[] permissions;
    private int[] grantResults;
    private int requestCode;
    boolean m_initSdk;
    boolean m_initSdkNew;

    /**
     * Reads m_Activity, so it must be called after onCreate assigns the field, as the order there
     * ensures.
     */
    private void initFacebook() {
        FacebookLogger.init(m_Activity);
    }

    private void initFirebase() {
        // Defaults come from the remote_config_defaults XML resource. Each loaded config list is
        // sent to Unity.
        FirebaseAnalyticsManager.initialize(m_Activity, R.xml.remote_config_defaults, new ConfigLoadedCallback() {
            @Override
            public void onConfigLoaded(NFList<FBCData> data) {
                UnitySendMessage.sendRemoteConfigData(data);
            }
        });
        FBCrashlytics.InitActivity(AppActivity.m_Activity, false);
        TrackerManager.getInstance().Init(AppActivity.m_Activity);
    }

    private void initGoogle() {
        // Each billing event (list update, purchase result, verification) is forwarded unchanged
        // to its matching Unity sender.
        GooglePayService.setCallback(new PayCallback() {
            @Override
            public void onPayListUpdated(NFPayList nfPayList) {
                UnitySendMessage.sendPaymentDataList(nfPayList);
            }

            @Override
            public void onPayResult(NFPayData nfPayData) {
                UnitySendMessage.sendPaymentReturnData(nfPayData);
            }

            @Override
            public void onPurchaseVerified(NFPayData nfPayData) {
                UnitySendMessage.sendRecheckReturnData(nfPayData);
            }
        });
        GooglePayService.initialize(this);
    }

    private void initMax() {
        ApplovinMaxAdapter.setAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo info) {

                // A failure while relaying ad status is reported as a customize analytics event
                // with the exception message instead of escaping the listener.
                try {
                    UnitySendMessage.sendAdStatus(info);
                } catch (Exception ex) {
                    ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.BuglyEvent, "customize", "AdStatusListen=" + ex.getMessage());
                }
            }

            @Override
            public void OnVideoAdReward(AdInfo info) {
                UnitySendMessage.OnVideoAdReward(info);
            }
        });
        ApplovinMaxAdapter.initialize(m_Activity);
    }

    @Override
    public void initSdk() {
        // The super call comes before the guard, so it runs on every call, while the code below
        // runs once.
        super.initSdk();
        if (m_initSdk) {
            return;
        }
        m_initSdk = true;
        AdManager.getInstance().init2(this, 0, new Callback() {
            @Override
            public void onCallBack(int code, String data) {
                // Any other code leaves MAX uninitialised. Repeated qualifying callbacks are
                // absorbed by the flag in initSdkNew.
                if (code == 1 || code == 2 || code == 3){
                    AppActivity.this.initSdkNew();
                }
            }
        });
    }

    public void initSdkNew() {
        if (m_initSdkNew) {
            return;
        }
        m_initSdkNew = true;
        initMax();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        initFirebase();
        initGoogle();
        initFacebook();
        SingularMgr.startWithActivity(m_Activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A new activity may already have taken the field.
        if (m_Activity == this) {
            m_Activity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Success and failure for request code 1001 are routed by these annotations. Only the granted
     * handler receives the request code.
     */
    @PermissionGranted(requestCode = 1001)
    public void permissionVibrateSuccess(int requestCode) {
        Logger.info("permissionVibrateSuccess");
    }

    @PermissionDenied(requestCode = 1001)
    public void permissionVibrateFail() {
        Logger.info("permissionVibrateFail");
    }
}
