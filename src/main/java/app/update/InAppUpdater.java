/*
 * Drives the in-app update flow: checkForFlexibleUpdate picks flexible or immediate mode, fetches
 * update info and starts a prompt; resumeFlexibleUpdate always asks for a flexible flow;
 * requestImmediateUpdate installs an update that has already finished downloading. One
 * AppUpdateManager is created lazily and then reused. The updateType chosen by the last check is
 * read by startUpdate and later by onUpdateResult. The result handler stores in preferences
 * whether a flexible prompt was declined and resets the "app_update_long_state" flag.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import util.Logger;
import util.PrefsUtil;

import config.LocalConfig;
import service.ServiceLocator;
import analytics.AnalyticsChannel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Google Play 应用内更新核心类
 */
public class InAppUpdater {
    /**
     * 定义一个 AppUpdateManager 的实例
     */
    public AppUpdateManager appUpdateManager;
    /**
     * 定义一个App 当前升级弹窗的 类型
     * 0 柔性升级
     * <p>
     * 1 强制升级
     */
    public int updateType;

    /**
     * 更新下载完毕后，以强制升级方式开始安装
     *
     * @param activity 当前的Activity 作为升级弹窗的持有者
     */
    public void requestImmediateUpdate(Activity activity) {
        // Created from the first Activity passed to any entry point; later calls reuse it.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                try {
                    // 11: 下载完毕
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        Logger.debug("GPUpdate", "下载完毕，开始执行安装");
                        // Any status other than DOWNLOADED does nothing, and if the info task
                        // fails nothing runs, since only a success listener is added.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 99007);
                    }
                } catch (Exception ex) {
                    Logger.error("nf_google_play_core_lib", ex);
                }
            }

        });
    }

    /**
     * requestCode is not compared, so the caller must route only this flow's results here.
     */
    public void onUpdateResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);
        // A non-OK result in flexible mode sets the declined flag, which makes
        // checkForFlexibleUpdate return early from then on; in immediate mode nothing is recorded.
        if (resultCode != Activity.RESULT_OK) {
            // 柔性升级被取消后记录下来，之后不再弹出柔性升级
            if (updateType == AppUpdateType.FLEXIBLE) {
                PrefsUtil.putBoolean("app_update_long", true);
            }
        } else {
            // An OK result resets to 0 the state that startUpdate set to 1 when it launched the
            // flow.
            PrefsUtil.putInt("app_update_long_state", 0);
        }
    }


    public void checkForFlexibleUpdate(Activity activity) {
        updateType = AppUpdateType.FLEXIBLE;
        // A local config value of exactly 2 selects immediate mode, and any other value keeps
        // flexible; in immediate mode the declined flag is skipped, so the prompt still shows
        // after a flexible cancel.
        if (LocalConfig.getLocalLong("app_update_long") == 2L) {
            updateType = AppUpdateType.IMMEDIATE;
        }
        if (updateType == AppUpdateType.FLEXIBLE) {
            if (PrefsUtil.getBoolean("app_update_long")) {
                // 用户点击了取消，那么这里就不用再去弹窗了
                return;
            }
        }
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(appUpdateInfo -> startUpdate(activity, appUpdateInfo));
    }

    private void startUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        Logger.debug("nf_google_play_core_lib", "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";mAppUpdateType=" + updateType);
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";mAppUpdateType=" + updateType);
        // Both conditions must hold: for example, if immediate mode is chosen but only flexible is
        // allowed, the state is set to 0 and no prompt appears.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
            Logger.debug("nf_google_play_core_lib", "Request the update." + appUpdateInfo.updateAvailability());
            // State 1 marks a launched flow until onUpdateResult or a later check writes 0.
            PrefsUtil.putInt("app_update_long_state", 1);
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        activity,
                        AppUpdateOptions.newBuilder(updateType).build(),
                        99007);
            } catch (IntentSender.SendIntentException e) {
                Logger.error("nf_google_play_core_lib", e);
            }
        } else {
            PrefsUtil.putInt("app_update_long_state", 0);
        }
    }

    /**
     * Does not look at the declined flag or the config and leaves updateType unchanged, so
     * onUpdateResult still uses the mode from the last check.
     */
    public void resumeFlexibleUpdate(Activity activity) {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startFlexibleUpdate(activity, appUpdateInfo));
    }

    private void startFlexibleUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        String message =
                "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";mAppUpdateType=0";
        Logger.debug("nf_google_play_core_lib", message);
        ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", message);
        // Unlike startUpdate, a failed check here leaves the stored state as it was.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            Logger.debug("nf_google_play_core_lib", "Request the update." + appUpdateInfo.updateAvailability());
            ServiceLocator.getAnalytics().dispatch(AnalyticsChannel.FBCrashlytics, "LogNormal", message);
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        activity,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                        99007);
            } catch (IntentSender.SendIntentException e) {
                Logger.error("nf_google_play_core_lib", e);
            }
        }
    }
}
