/*
 * Acts as a single shared object to which the host activity forwards its lifecycle calls. onCreate
 * stores the activity and callbacks, initialises settings and adapters, and schedules staggered
 * SDK start-up as delayed messages on a main-looper handler. onStop and onResume track a return
 * from background and time it, which decides between a splash ad and a splash image followed by an
 * interstitial. Activity results and new intents are passed on to adapters looked up by name.
 * onCreate must come first, because the splash methods use the stored activity.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nf.ad.AdBase;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.analytics.UniversalRBI;
import com.nf.base.FBBase;
import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBack1;
import com.nf.common.lib.R;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

public class ActivityService {
    /**
     * Public and static, and created lazily by getInstance; the handler and flags below live as
     * long as this one instance.
     */
    public static ActivityService instance;

    /**
     * onResume acts only when the value is 0, so the first resume after onCreate (-1) shows no
     * splash; onStop sets 0 and setIsForeground sets 1.
     */
    int isForeground = -1;//-1=初始化，0=后台，1=前台
    private ImageView mImageView = null;
    /**
     * Milliseconds from System.currentTimeMillis; start is stamped in onStop, and end in onResume,
     * where it is reset to 0 once the resume work is done.
     */
    long lock_screen_time_start = 0;
    long lock_screen_time_end = 0;
    Activity mActivity;
    boolean isSetSplash;
    boolean mShowSplash = true;
    /**
     * Set in onCreate when the interstitial place id resource is non-empty; showSplash(int) does
     * nothing while it is false.
     */
    boolean lib_ad_int_open = false;
    /**
     * 闪屏id
     */
    protected int mSplashResId;

    public static ActivityService getInstance() {
        if (instance == null) {
            instance = new ActivityService();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every case runs on the UI thread no matter which thread posted
     * the message.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    AdapterManager.getInstance().initPush();
                }
                break;
                case 1002: {
                    renderView();
                }
                break;
                case 1003: {
                    closeSplash();
                }
                break;
                case 1004: {
                    AdBase adLib = AdapterManager.GetAdBase("AdLib");
                    if (adLib != null) {
                        // 3 = 插屏广告
                        adLib.showAd(3, AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id));
                    }
                }
                break;
                case 6000:
                    AdapterManager.getInstance().initHippoAnalytics();
                    break;
                case 6100:
                    AdapterManager.getInstance().initGooglePlayCoreManager();
                    break;
                case 6200:
                    AdapterManager.getInstance().initGooglePlayGames();
                    break;
                case 6300:
                    AdapterManager.getInstance().initBytePlus();
                    break;
                case 6400://pushData
                {
                    BaseAdapter b = AdapterManager.GetBase("nf_fcm_lib");
                    if (b != null) {
                        b.handlePushData(true);
                    }
                }
                break;
                // Codes not handled above, including any posted through sendEmptyMessageDelayed,
                // go to the CBMessage passed to onCreate; before onCreate they are dropped.
                default: {
                    if (mHandleMessage != null) {
                        mHandleMessage.onCallBack(msg);
                    }
                }
                break;
            }
        }
    };

    private CBMessage mHandleMessage;
    private CallBack1 mResumeCallBack;

    /**
     * Start-up is staggered by delay: push at 500 ms, Hippo analytics at 1000, BytePlus at 1500,
     * Play Core at 3000 and Play Games at 5000.
     */
    public void onCreate(Activity activity, CBMessage callback, CallBack1 cb) {
        mActivity = activity;
        mHandleMessage = callback;
        mResumeCallBack = cb;
        NFSetting.SetContext(activity.getApplication());
        AppInfoUtil.SetContext(mActivity.getApplication());
        AdapterManager.getInstance().init(mActivity);
        UniversalRBI.getInstance().init(mActivity);
        myHandler.sendEmptyMessageDelayed(1000, 500);
        myHandler.sendEmptyMessageDelayed(6000, 1000);
        myHandler.sendEmptyMessageDelayed(6100, 3000);
        myHandler.sendEmptyMessageDelayed(6200, 5000);
        myHandler.sendEmptyMessageDelayed(6300, 1500);
        if (!NFString.IsNullOrEmpty2(AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id))) {
            lib_ad_int_open = true;
        }

        // A launch whose extras contain google.message_id posts 6400 after 1000 ms, so the
        // nf_fcm_lib adapter handles that push payload.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("google.message_id")) {
            myHandler.sendEmptyMessageDelayed(6400, 1000);
        }

    }

    /**
     * Adds the splash layout over the content and applies mSplashResId if one is already set. The
     * image is then hidden until showSplash makes it visible.
     */
    public void renderView() {

        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.nf_main_activity, null);
        if (mView != null) {
            mActivity.addContentView(mView, mParams);
            //更换闪屏
            this.mImageView = (ImageView) mActivity.findViewById(R.id.imageView);
            if (this.mImageView != null) {
                this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // When no id is set yet, isSetSplash stays false, so showSplash applies the id the
            // first time the splash is shown.
            if (this.mSplashResId != 0 && this.mImageView != null) {

                this.isSetSplash = true;
                this.mImageView.setImageResource(this.mSplashResId);
            }

        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    public void sendEmptyMessageDelayed(int id, long delayMillis) {
        myHandler.sendEmptyMessageDelayed(id, delayMillis);
    }

    public void onResume() {
        AdBase adLib = AdapterManager.GetAdBase("AdLib");
        if (adLib != null) {
            adLib.onResume();
        }
        // The resume work runs only on a return from background, as marked by onStop.
        if (isForeground == 0) {
            isForeground = 1;

            lock_screen_time_end = System.currentTimeMillis();

            // In splash-ad mode the ad is shown at once, without the time check. Otherwise
            // showSplash(2) decides using the background duration, which is why
            // lock_screen_time_end is stamped before this point.
            if (mShowSplash) {
                if (AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                    if (adLib != null) {
                        // 7 = 开屏广告
                        adLib.showAd(7, AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id));
                    }
                } else {
                    showSplash(2);
                }
            }
            if (mResumeCallBack != null) {
                mResumeCallBack.onCallBack(null);
            }
            lock_screen_time_end = 0;

        }

        UniversalRBI.getInstance().onResume();

    }

    public void onPause() {
        AdBase adLib = AdapterManager.GetAdBase("AdLib");
        if (adLib != null) {
            adLib.onPause();
        }

        UniversalRBI.getInstance().onPause();
    }

    public void onStop() {
        AdBase adLib = AdapterManager.GetAdBase("AdLib");
        // While isShowIntOrRv is set the stop is ignored, so the next resume is not treated as a
        // return from background; without an AdLib adapter isForeground never becomes 0.
        if (adLib != null && !adLib.isShowIntOrRv) {
            isForeground = 0;
            lock_screen_time_start = System.currentTimeMillis();
        }
    }


    public void onNewIntent(Intent i) {
        BaseAdapter baseAdapter = AdapterManager.GetBase("nf_fcm_lib");
        if (baseAdapter != null) {
            baseAdapter.onNewIntent(i);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99007 is the request code NFUpdate uses for the Play update flow.
        if (requestCode == 99007) {
            BaseAdapter baseAdapter = AdapterManager.GetBase("nf_google_play_core_lib");
            if (baseAdapter != null) {
                baseAdapter.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The games adapter receives every result, whatever the request code.
        BaseAdapter mGoogleGame = AdapterManager.GetBase("nf_google_play_games_lib");
        if (mGoogleGame != null) {
            mGoogleGame.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onDestroy() {
        NFDebug.LogI("app onDestroy");
        AdBase adLib = AdapterManager.GetAdBase("AdLib");
        if (adLib != null) {
            adLib.onDestroy();
        }
    }

    public void setSplashResId(int resId) {
        mSplashResId = resId;
    }

    /**
     * Shows the splash image, then schedules it to close. It closes after 1000 ms when no ad
     * applies; otherwise it closes after 2500 ms, and an interstitial is posted at 1500 ms so it
     * appears while the image is still up. In splash-ad mode ad type 7 and its place id are
     * checked instead of type 3, and no 1004 is posted.
     */
    public void showSplash(int in) {
        if (!mShowSplash) {
            return;
        }
        if (lib_ad_int_open) {
            showSplash();
            AdBase adLib = AdapterManager.GetAdBase("AdLib");
            boolean showAd = ActivityService.getInstance().isShowSplashAd();
            int adType = 3;
            String adPlaceId = AppInfoUtil.GetResStr(R.string.lib_ad_int_place_id);
            if (AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                adType = 7;
                adPlaceId = AppInfoUtil.GetResStr(R.string.lib_ad_splash_place_id);
            }
            // Any one of these shortens the splash: no AdLib adapter, too short a stay in
            // background, or no ad ready for the chosen type and place id.
            if (adLib == null || !showAd || !adLib.checkAD(adType, adPlaceId)) {
                myHandler.sendEmptyMessageDelayed(1003, 1000);
            } else {
                myHandler.sendEmptyMessageDelayed(1003, 2500);
                if (!AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                    myHandler.sendEmptyMessageDelayed(1004, 1500);
                }
            }
        }
    }

    public void showSplashAndResId(int id){
        setSplashResId(id);
        // The new id is applied even when a splash image was set before.
        isSetSplash = false;
        showSplash();
    }

    /**
     * runOnUiThread lets callers on any thread use this; it does nothing until renderView has
     * found the image view.
     */
    public void showSplash() {
        if (mImageView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSetSplash) {
                        isSetSplash = true;
                        mImageView.setImageResource(mSplashResId);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void closeSplash() {
        if (mImageView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImageView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Compares time in background, in ms, with the FBBase double lock_screen_time_double read as
     * seconds. For example, a stop at 100000 and a resume at 106000 give 6000; a value of 5 gives
     * a bound of 5000, so the result is true. Outside onResume, end is 0, so the difference is
     * never positive and the result is false for any non-negative threshold.
     */
    public boolean isShowSplashAd() {
        double difftime = FBBase.GetDouble("lock_screen_time_double");
        return (lock_screen_time_end - lock_screen_time_start) > difftime * 1000;
    }

    public void setIsForeground() {
        isForeground = 1;
    }

    /**
     * False makes both showSplash(int) and the splash branch of onResume do nothing.
     */
    public void setShowSplashStatus(boolean bShow) {
        mShowSplash = bShow;
    }

}
