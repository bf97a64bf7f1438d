/*
 * Drives one activity's ads, splash image and adapter lifecycle. init stores the activity and
 * callbacks, then queues delayed messages; the main-looper handler turns them into adapter loads,
 * the ad-manager start and push handling. On the splash path, showSplashAd shows the splash image,
 * and 800 ms later message 1004 asks the ad manager, or the star-favor splash push, to show the
 * ad; a failed show hides the image after 500 ms. onStart, pauseAdapters, resumeAdapters and
 * onDestroy call each registered adapter. launchingUrl is set by launchUrl and cleared by
 * resumeAdapters, and keeps ads from showing while another app is in front.
 */
package app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ProcessLifecycleOwner;

import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;
import util.ReflectUtil;
import util.StringUtils;

import config.LocalConfig;

import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.LogAdapter;
import com.nf.notification.NFNotification;
import com.nf.service.NFLifecycleObserver;

import da.PromoDialog;

import ea.UpdateDialog;

import callback.ActivityCallback;
import callback.AdCloseCallback;
import callback.ResultListener;

import h9.ConfigKeys;
import h9.FlagKeys;
import h9.LayoutIds;
import res.ResIds;

import service.ServiceLocator;

import analytics.AnalyticsChannel;

import json.JsonObject;
import json.JsonParser;

import permission.PermissionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

/**
 * Routes main-thread messages to the service container, ad, pay and push adapters, and shows or
 * hides the splash image and overlay views.
 */
public class ActivityAdManager extends LogAdapter {
    /**
     * Set by init. While it is null, scheduleSplashImage, scheduleHideImage, showOverlay and
     * scheduleHideOverlay do nothing.
     */
    public Activity activity;
    /**
     * Found in the layout that createSplashImage adds, and null if that failed; the image methods
     * then skip their work.
     */
    public ImageView splashImage = null;
    /**
     * Receives every handler message whose id has no case of its own, including the ad-library
     * ids.
     */
    public ActivityCallback callback;
    /**
     * Changed through setAdEnabled. While false, tryShowInterstitial and showSplashAd show no ad.
     */
    public boolean adEnabled = true;
    public boolean launchingUrl = false;
    /**
     * Records whether imageResId has already been put on splashImage, so showSplashImage applies
     * it only once.
     */
    public boolean imageSet;
    /**
     * Set by init when a splash place id is configured; showSplashAd does nothing without it.
     */
    public boolean splashPending = false;
    public boolean rewardEnabled = false;
    public boolean interstitialEnabled = false;
    /**
     * Holds 1 after resumeAdapters, 2 after pauseAdapters and 3 after onStop.
     */
    public int lifecycleState = 1;
    public View overlayView;
    public ResultListener listener;
    /**
     * Set in init and 0 before that. If it is still 0, createSplashImage leaves the image empty
     * and showSplashImage applies the resource later.
     */
    public int imageResId;
    /**
     * Runs every message on the main thread. Delayed ids come from init, showSplashAd and
     * hideImageDelayed, and callers can send any id through sendMessageDelayed or
     * scheduleEmptyMessage.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1004: {
                    // obj is the AdParam built by showSplashAd. Type 15 is chosen there only in
                    // share mode, and only when the star-favor splash adapter exists.
                    AdParam obj = (AdParam) message.obj;
                    if (obj.mType == 15)
                    {
                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                    }
                    else
                    {
                        // When the ad manager reports that no ad was shown, the splash image that
                        // showSplashAd put up is hidden 500 ms later through message 1003.
                        boolean isSplash = ServiceLocator.getAdManager().ShowConfigAd(obj);
                        if (!isSplash)
                            hideImageDelayed(500);
                    }
                    // Recycled only after both branches have used it, so the sender hands the
                    // param over and must not touch it afterwards.
                    obj.Recycle();
                    break;
                }
                // Ids 1000, 1008 and 6000 to 6300 are queued once by init at fixed delays.
                case 1000:
                    ServiceLocator.getAdapterManager().loadLocalNotification();
                    break;
                case 6100:
                    ServiceLocator.getAdapterManager().loadGooglePlayCore();
                    break;
                case 6200:
                    ServiceLocator.getAdapterManager().loadGooglePlayGames();
                    break;
                case 6300:
                    ServiceLocator.getAdapterManager().loadByteplus();
                    break;
                case 6000:
                    ServiceLocator.getAdapterManager().loadHippoAnalytics();
                    break;
                case 1008:
                    ServiceLocator.getAdManager().init();
                    break;
                case 6602:
                // Both ids go to the pay adapter and are dropped when there is none.
                case 6603: {
                    BaseAdapter payLib = ServiceLocator.getAdapterManager().getPayLib();
                    if (payLib != null)
                        payLib.myHandleMessage(message);
                    break;
                }
                // 1002 and 1003 show or hide the splash image directly, without the null-activity
                // check that the posted variants make.
                case 1003:
                    setImageVisible(false);
                    break;
                case 1002:
                    setImageVisible(true);
                    break;
                // Queued by init when the launch intent carries a google.message_id extra, so the
                // push adapter handles that push data.
                case 6401: {
                    BaseAdapter adapter = ServiceLocator.getAdapterManager().getAdapter("nf_fcm_lib");
                    if (adapter != null)
                        adapter.handlePushData(true);
                    break;
                }
                default:
                    // The callback sees every unmatched id, the ad-library ones included, before
                    // the ad library does.
                    if (callback != null) {
                        callback.onMessage(message);
                    }
                    // ids reserved for the ad library
                    if ((message.what >= 190000 && message.what < 200000)
                            || (message.what == 8003)
                            ) {
                        AdBase adBase = ServiceLocator.getAdapterManager().getAd("nf_ad_lib");
                        if (adBase != null)
                            adBase.myHandleMessage(message);
                    }
                    break;
            }
        }
    };
    public PromoDialog promoDialog;
    public boolean fromShare = false;
    /**
     * Cancels pending messages with this id, such as a queued 1003 hide or a 1004 splash show.
     */
    public void removeMessage(int messageId) {
        if (this.handler != null) {
            this.handler.removeMessages(messageId);
        }
    }

    /**
     * Takes a pooled Message from Message.obtain; delay is in milliseconds.
     */
    public void sendMessageDelayed(int messageId, Object obj, long delay) {
        Message message = Message.obtain();
        message.what = messageId;
        message.obj = obj;
        postDelayedMessage(message, delay);
    }

    public void postDelayedMessage(Message message, long delay) {
        if (this.handler != null) {
            this.handler.sendMessageDelayed(message, delay);
        }
    }

    public void scheduleEmptyMessage(int messageId, long delay) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(messageId, delay);
        }
    }

    /**
     * Visibility is checked when this is called, not when the message runs; an image that is
     * hidden now gets no hide message.
     */
    public void hideImageDelayed(long delay) {
        if (this.splashImage != null && this.splashImage.getVisibility() == View.VISIBLE) {
            scheduleEmptyMessage(1003, delay);
        }
    }

    /**
     * Shows the configured ad after the app has been away for long enough.
     *
     * @param delay time the app was away
     */
    public void tryShowInterstitial(long delay) {
        if (ServiceLocator.getSettings().isAdRemoved()) {
            Logger.debug("nf_common_lib", "Check the ad removal status.");
        }
        // launchingUrl is set while a URL or a Google screen is in front and cleared by
        // resumeAdapters, so no ad is shown in between.
        else if (ServiceLocator.getAdapterManager().getAd("nf_ad_lib") != null && adEnabled && !launchingUrl)
        {
            // With the configSplash flag, the ad is shown at once as type 7 after the idle check,
            // with no splash image and no 800 ms delay. Without the flag, showSplashAd takes the
            // splash path.
            boolean interstitial = ChannelManager.getBoolean(FlagKeys.configSplash);

            if (interstitial) {
                if (isLockScreenTimeReached(delay)) {
                    AdParam param = AdParam.Create();
                    param.mCpPlaceId = ChannelManager.getString(ConfigKeys.cpPlaceId);
                    param.mType = 7;
                    param.mValue = 0;
                    boolean isShown = ServiceLocator.getAdManager().ShowConfigAd(param);

                    if (!isShown) {
                        hideImageDelayed(500);
                    }

                    // Recycled straight after the call because, unlike in showSplashAd, the param
                    // is not handed to a message.
                    param.Recycle();
                }
            } else {
                showSplashAd(2, delay);
            }
        }

        // Called on every path, even when no ad was shown.
        if (listener != null) {
            listener.onResult(null);
        }
    }

    /**
     * The threshold is lock_screen_time_double seconds from local config, turned into milliseconds
     * with the fraction cut off, and 0 falls back to 1000 ms. Example: 2.5 gives 2500, so an
     * idleTime of 2000 fails and 3000 passes.
     */
    public boolean isLockScreenTimeReached(long idleTime) {
        double configValue = LocalConfig.getLocalDouble("lock_screen_time_double");
        long lockScreenTime = configValue == 0d ? 1000L : (long) (configValue * 1000);
        return idleTime >= lockScreenTime;
    }

    public void showSplashAd(int scenario, long userIdleTime) {
        if (!adEnabled) {
            return;
        }

        // splashPending and the idle threshold must both hold; if either fails, the call does
        // nothing.
        if (splashPending) {
            if (isLockScreenTimeReached(userIdleTime)) {
                // The default is the cp place id with type 7. Example: fromShare true with the
                // star-favor adapter present gives type 15 with the same place id. fromShare false
                // with configSplash false gives splashPlaceId with type 14, and configSplash true
                // keeps type 7.
                String adObjId = ChannelManager.getString(ConfigKeys.cpPlaceId);
                int adType = 7;
                boolean isShareMode = isFromShare();
                if (isShareMode) {
                    BaseAdapter adapter = ServiceLocator.getAdapterManager().getAdapter("nf_star_favor_splash");
                    if (adapter != null) {
                        adType = 15;
                    }
                } else {
                    boolean showConfigSplashAd = ChannelManager.getBoolean(FlagKeys.configSplash);
                    if (!showConfigSplashAd) {
                        adObjId = ChannelManager.getString(ConfigKeys.splashPlaceId);
                        adType = 14;
                    }

                }
                // The image is posted to show now and 1004 fires 800 ms later. The handler then
                // hides the image after another 500 ms if ShowConfigAd reports no ad.
                scheduleSplashImage();
                AdParam param = AdParam.Create();
                param.mCpPlaceId = adObjId;
                param.mType = adType;
                param.mValue = 0;
                sendMessageDelayed(1004, param, 800);
            }
        }
    }

    public boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(this.activity, permission);
    }

    public void showPromoDialog(String appName, String imageUrl) {
        try {
            // The dialog is opened on the main thread.
            ServiceLocator.getMainThreadHandler().post(() -> {
                this.openPromoDialog(appName, imageUrl);
            });
        } catch (ActivityNotFoundException e) {
            Logger.error("nf_common_lib", e);
            launchUrl(appName);
        }
    }

    /**
     * Reuses the cached dialog. AdDismissListener nulls promoDialog when the dialog completes, so
     * the next call fetches one from ServiceLocator again.
     */
    private void openPromoDialog(String appName, String imageUrl) {
        if (this.promoDialog == null) {
            this.promoDialog = ServiceLocator.getPromoDialog();
        }
        this.promoDialog.show(this.activity, appName, imageUrl, new AdDismissListener(this));
    }

    /**
     * Runs on the main thread after launchUrl has set launchingUrl. If no app handles the URI, the
     * flag is cleared here, because no other screen comes in front to clear it on return.
     */
    private void openUrl(String urlString) {
        Uri uri = Uri.parse(urlString);
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            this.launchingUrl = false;
            Logger.error("nf_common_lib", e);
        }
    }

    private void hideImage() {
        setImageVisible(false);
    }

    public void scheduleHideImage() {
        if (this.splashImage != null && this.activity != null) {
            ServiceLocator.getMainThreadHandler().post(() -> {
                this.hideImage();
            });
        }
    }

    /**
     * Calls onStart on each registered adapter. Unlike the pause, resume and destroy loops, it
     * does not catch an adapter exception.
     */
    public void onStart() {
        for (Map.Entry<String, BaseAdapter> entry : ServiceLocator.getAdapterManager().getAdapters().entrySet()) {
            Logger.debug("nf_common_lib", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    /**
     * Acts only while logging is enabled; the visibility change is posted to the main thread.
     */
    public void setButtonVisible(boolean visible) {
        if (Logger.isLogEnabled()) {
            ServiceLocator.getMainThreadHandler().post(() -> {
                this.applyButtonVisibility(visible);
            });

        }
    }

    private void hideOverlay() {
        if (this.overlayView != null) {
            this.overlayView.setVisibility(View.GONE);
        }
    }

    @Deprecated
    public void setFromShareLegacy(boolean fromShare) {
        setFromShare(fromShare);
    }

    /**
     * Only logs the scheme, host, path, query and param value of the intent's data URI; any
     * exception is logged and swallowed.
     */
    public void handleIntent(Intent intent, int requestCode) {
        try {
            Logger.debug("nf_common_lib", " handleIntent: ");
            if (intent.getScheme() != null) {
                Uri data = intent.getData();
                if (data != null) {
                    Logger.debug("nf_common_lib", "scheme: ", data.getScheme());
                    Logger.debug("nf_common_lib", "host: ", data.getHost());
                    Logger.debug("nf_common_lib", "path: ", data.getPath());
                    Logger.debug("nf_common_lib", "queryString: ", data.getQuery());
                    Logger.debug("nf_common_lib", "queryParameter: ", data.getQueryParameter("param"));
                }
            }
        } catch (Exception e) {
            Logger.error("nf_common_lib", e);
        }
    }

    public void onDestroy() {
        try {
            Logger.info("app onDestroy");
            try {
                // One adapter throwing stops the loop for the rest; the error is logged. The
                // adapters stay registered: they are process singletons that register once, and
                // the next activity starts them again.
                for (Map.Entry<String, BaseAdapter> entry : ServiceLocator.getAdapterManager().getAdapters().entrySet()) {
                    Logger.debug("nf_common_lib", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception e) {
                Logger.error("nf_common_lib", new Exception("Activity onDestroy " + e.getMessage()));
            }


            // Sent after the adapter loop, even when that loop threw.
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", "ActivityService OnDestroy");
        } catch (Exception e2) {
            Logger.error("nf_common_lib", e2);
        }
    }

    /**
     * The push adapter gets the new intent before it is logged.
     */
    public void onNewIntent(Intent intent) {
        BaseAdapter adapter = ServiceLocator.getAdapterManager().getAdapter("nf_fcm_lib");
        if (adapter != null)
            adapter.onNewIntent(intent);

        handleIntent(intent, 1);
    }

    /**
     * launchingUrl is set before the post, so an ad check that runs in between is skipped. openUrl
     * clears it on failure, and resumeAdapters clears it on return.
     */
    public void launchUrl(String url) {
        try {
            this.launchingUrl = true;
            ServiceLocator.getMainThreadHandler().post(() -> {
                this.openUrl(url);
            });

        } catch (ActivityNotFoundException e) {
            this.launchingUrl = false;
            Logger.error("nf_common_lib", e);
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this.activity, requestCode, permissions, grantResults);
    }

    /**
     * Runs on the calling thread. Callers off the main thread go through scheduleSplashImage,
     * scheduleHideImage or messages 1002 and 1003.
     */
    public void setImageVisible(boolean visible) {
        if (this.splashImage != null) {
            if (visible) {
                Logger.debug("nf_common_lib", "Show ImageView");
                this.splashImage.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("nf_common_lib", "Close ImageView");
                this.splashImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the state as paused and tells the event tracker before the adapters. The first adapter
     * exception ends the loop and is logged.
     */
    public void pauseAdapters() {
        this.lifecycleState = 2;
        ServiceLocator.getEventTracker().onPause();
        try {
            for (Map.Entry<String, BaseAdapter> entry : ServiceLocator.getAdapterManager().getAdapters().entrySet()) {
                Logger.debug("nf_common_lib", "app OnPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception e) {
            Logger.error("nf_common_lib", new Exception("Activity OnPause " + e.getMessage()));
        }
    }

    /**
     * Clears launchingUrl after the adapters resume, so coming back from an opened URL or Google
     * screen allows ads again.
     */
    public void resumeAdapters() {
        this.lifecycleState = 1;
        ServiceLocator.getEventTracker().onResume();

        try {
            for (Map.Entry<String, BaseAdapter> entry : ServiceLocator.getAdapterManager().getAdapters().entrySet()) {
                Logger.debug("nf_common_lib", "app OnResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception e) {
            Logger.error("nf_common_lib", new Exception("Activity onResume " + e.getMessage()));
        }

        if (this.launchingUrl) {
            this.launchingUrl = false;
        }
    }

    /**
     * Request code 99007 also goes to the Play Core adapter, while the Play Games adapter gets
     * every result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("nf_common_lib", "OnActivityResult requestCode:", Logger.toText(requestCode), ";resultCode:", Logger.toText(resultCode));

        if (requestCode == 99007) {
            BaseAdapter adapter = ServiceLocator.getAdapterManager().getAdapter("nf_google_play_core_lib");
            if (adapter != null)
                adapter.onActivityResult(requestCode, resultCode, intent);
        }

        BaseAdapter adapter = ServiceLocator.getAdapterManager().getAdapter("nf_google_play_games_lib");
        if (adapter != null)
            adapter.onActivityResult(requestCode, resultCode, intent);
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public void scheduleHideOverlay() {
        if (this.activity == null) {
            return;
        }
        ServiceLocator.getMainThreadHandler().post(() -> {
            this.hideOverlay();
        });
    }

    /**
     * Reads the app_update_info JSON from local config, with url, title, content, sureBtnTitle,
     * cancelTitle and forceUpdate. Any exception while parsing or building the dialog is logged.
     */
    public final void showUpdateDialog() {
        String jsonString = LocalConfig.getLocalString("app_update_info");
        try {
            JsonObject json = JsonParser.parseObject(jsonString);
            String url = json.getString("url");
            UpdateDialog.show(new UpdateDialog.Builder()
                    .setTitle(json.getString("title"))
                    .setContent(json.getString("content"))
                    .setActivity(this.activity)
                    .setConfirmText(json.getString("sureBtnTitle"))
                    .setCancelText(json.getString("cancelTitle"))
                    .setForceUpdate(json.getBoolean("forceUpdate"))
                    .setCancelable(false)
                    .setAutoDismiss(true)
                    .setCallback(new AdCloseCallback() {
                        @Override
                        public void onCancel() {}

                        @Override
                        public void onComplete() {
                            // An empty or missing url makes the confirm button do nothing.
                            if (!TextUtils.isEmpty(url)) {
                                ServiceLocator.getActivityController().launchUrl(url);
                            }
                        }
                    }));
        } catch (Exception e) {
            Logger.error("nf_common_lib", e);
        }
    }

    public void checkAppUpdate() {
        ServiceLocator.getMainThreadHandler().post(() -> {
            this.showUpdateDialog();
        });
    }

    /**
     * Posts showSplashImage; skipped when createSplashImage produced no image or init has not set
     * the activity.
     */
    public void scheduleSplashImage() {
        if (this.splashImage != null && this.activity != null) {
            ServiceLocator.getMainThreadHandler().post(() -> {
                this.showSplashImage();
            });
        }
    }

    private void applyButtonVisibility(boolean visible) {
        // findViewById returns null when the layout has no such button, and the Optional then
        // leaves everything unchanged.
        Optional<Button> button = Optional.ofNullable(this.activity.findViewById(ResIds.button));
        button.ifPresent(view -> {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Applies imageResId if createSplashImage did not, then shows the image. It is reached only
     * through scheduleSplashImage, which has already checked that splashImage is not null.
     */
    private void showSplashImage() {
        if (!this.imageSet) {
            this.imageSet = true;
            this.splashImage.setImageResource(this.imageResId);
        }
        setImageVisible(true);
    }

    public Activity GetActivity() {
        return this.activity;
    }

    public ActivityAdManager() {}

    /**
     * Needs init first, because it inflates with this.activity; any failure is logged. The image
     * always ends hidden, and showSplashAd reveals it later through scheduleSplashImage.
     */
    public void createSplashImage() {
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            View splashLayout = LayoutInflater.from(this.activity).inflate(LayoutIds.splashLayout, null);
            if (splashLayout != null) {
                this.activity.addContentView(splashLayout, params);
                this.splashImage = this.activity.findViewById(ResIds.splashImage);
                if (this.splashImage != null) {
                    this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (this.imageResId != 0 && this.splashImage != null) {
                    this.imageSet = true;
                    this.splashImage.setImageResource(this.imageResId);
                }
            }
        } catch (Exception e) {
            Logger.error("nf_common_lib", e);
        }

        // Runs even when inflation threw, so an image that was already found still ends hidden.
        if (this.splashImage != null) {
            this.splashImage.setVisibility(View.GONE);
        }
    }

    public void setFromShare(boolean fromShare) {
        this.fromShare = fromShare;
    }

    public boolean isFromShare() {
        return this.fromShare;
    }

    /**
     * Looks up com.nf.share.ShareUtil.GetShareFilePath by reflection. It returns an empty string
     * when the method is not found and rethrows invocation or access failures as unchecked
     * exceptions.
     */
    public String getShareFilePath() {
        try {
            Method shareMethod = ReflectUtil.getMethod("com.nf.share.ShareUtil", "GetShareFilePath", Activity.class);
            return (shareMethod != null) ? (String) shareMethod.invoke(this, activity) : "";
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void showOverlay() {
        if (this.activity == null) {
            return;
        }
        ServiceLocator.getMainThreadHandler().post(() -> {
            this.inflateOverlay();
        });
    }

    /**
     * In debug builds it turns logging on and logs the common library's version through
     * LogVersionName; otherwise it turns logging off.
     */
    public void initDebugLogging() {
        if (Logger.isDebug()) {
            Logger.setLogEnabled(true);
            LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
        } else {
            Logger.setLogEnabled(false);
        }
    }

    /**
     * Must run before the other methods that use activity, ChannelManager values or imageResId.
     */
    public void init(Activity activity, ActivityCallback activityCallback, ResultListener listener) {
        this.activity = activity;
        this.callback = activityCallback;
        this.listener = listener;

        // A logger that is already enabled stays on; otherwise the logEnabled flag decides.
        if (!Logger.isLogEnabled()) {
            Logger.setLogEnabled(ChannelManager.getBoolean(FlagKeys.logEnabled));
        }

        PrefsUtil.init(this.activity.getApplication());
        ChannelManager.init(this.activity.getApplication());

        ServiceLocator.getAdapterManager().setActivity(this.activity);
        ServiceLocator.getEventTracker().start();
        // On the first init, while the adapter manager is not yet initialized, initDebugLogging
        // sets logging from Logger.isDebug() and overrides the flag value set above.
        if (!ServiceLocator.getAdapterManager().isInitialized()) {
            initDebugLogging();
        }
        // Delayed messages run in time order, not posting order: 1000 at 1 s, 1008 at 1.5 s, 6000
        // at 2 s, 6300 at 2.5 s, 6100 at 3 s, 6200 at 5 s.
        scheduleEmptyMessage(1000, 1000L);
        scheduleEmptyMessage(1008, 1500L);
        scheduleEmptyMessage(6000, 2000L);
        scheduleEmptyMessage(6100, 3000L);
        scheduleEmptyMessage(6300, 2500L);
        scheduleEmptyMessage(6200, 5000L);

        // A configured splash place id is what lets showSplashAd run at all.
        String splashPlaceId = ChannelManager.getString(ConfigKeys.splashPlaceId);
        if (!StringUtils.isEmpty(splashPlaceId)) {
            splashPending = true;
        }

        BaseBundle intentExtras = activity.getIntent().getExtras();
        if (intentExtras != null && intentExtras.containsKey("google.message_id")) {
            scheduleEmptyMessage(6401, 1000);
        }

        // The flags are read once per init, so later flag changes are not seen until init runs
        // again.
        rewardEnabled = ChannelManager.getBoolean(FlagKeys.rewardEnabled);

        interstitialEnabled = ChannelManager.getBoolean(FlagKeys.interstitialEnabled);
        adCheckEnabled = ChannelManager.getBoolean(FlagKeys.adCheckEnabled);
        loadLocalAdConfig = ChannelManager.getBoolean(FlagKeys.loadLocalAdConfig);
        imageResId = ResIds.splashDrawable;

        // One observer for the process, however often the activity is created again.
        if (lifecycleObserver == null) {
            lifecycleObserver = new NFLifecycleObserver();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        }
        handleIntent(this.activity.getIntent(), 1);
    }

    /**
     * Only records the stopped state; adapters get no onStop call from here.
     */
    public void onStop() {
        lifecycleState = 3;
    }

    public boolean adCheckEnabled;
    public boolean loadLocalAdConfig;
    public boolean initFinished;
    public boolean showingAd;
    public NFLifecycleObserver lifecycleObserver;

    public void setInitFinished(boolean finished) {
        this.initFinished = finished;
    }

    /**
     * True while a full-screen ad or another app's screen (a URL, a Google Play Games screen) is in
     * front: leaving the app for it is not going to the background.
     */
    public boolean isShowingAd() {
        return showingAd || launchingUrl;
    }

    /**
     * Marks that a Google screen is in front, like launchUrl does for a URL.
     */
    public void setShowingExternalActivity(boolean showing) {
        this.launchingUrl = showing;
    }


    /**
     * The first call inflates the overlay and adds it over the content without changing its
     * visibility. Later calls only make the existing view visible again after hideOverlay set it
     * to GONE.
     */
    private void inflateOverlay() {
        if (this.overlayView == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            this.overlayView = LayoutInflater.from(this.activity).inflate(LayoutIds.overlayLayout, null);
            if (this.overlayView != null) {
                this.activity.addContentView(this.overlayView, params);
            }
            return;
        }
        this.overlayView.setVisibility(View.VISIBLE);
    }

}
