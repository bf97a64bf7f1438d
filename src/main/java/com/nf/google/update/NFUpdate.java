/*
 * Checks for a newer build of the app and, when one is available, starts the update flow. It uses
 * the flexible type by default, or the immediate type when the FBBase value under app_update_long
 * is 2. The check result is logged and pushed as a notification event before the decision.
 * onActivityResult closes the loop: a non-OK result in flexible mode stores a local flag under the
 * same key, and while that flag is set update returns before any check, so a declined flexible
 * prompt is not offered again.
 */
package com.nf.google.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.base.FBBase;
import com.nf.notification.EventName;
import com.nf.notification.EventType;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;

public class NFUpdate {

    private int mAppUpdateType;

    public void update(Activity activity) {
        //检测更新功能
        //默认渐进式更新，远程配置为2时改为立即更新
        mAppUpdateType = AppUpdateType.FLEXIBLE;
        if (FBBase.GetLongValue("app_update_long") == 2) {
            mAppUpdateType = AppUpdateType.IMMEDIATE;
        }
        // In the Play Core library 0 is the flexible type, so the saved flag only suppresses
        // flexible prompts; an immediate update is checked for every time.
        if (this.mAppUpdateType == 0) {
            boolean value = NFSetting.GetBool("app_update_long");
            if (value) {
                return;
            }
        }
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            String str = "appUpdateInfo.updateAvailability() =" + appUpdateInfo.updateAvailability() + ";"
                    + "mAppUpdateType=" + mAppUpdateType;
            NFDebug.LogD("nf_google_play_core_lib", str);
            NFNotification.PushData(EventName.FB_DATA_LOG, EventType.LogNormal, str);
            // Both checks must pass: an update must be available, and the platform must allow the
            // chosen type; otherwise nothing is started and only the log above remains.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(mAppUpdateType)) {
                NFDebug.LogD("nf_google_play_core_lib", "Request the update." + appUpdateInfo.updateAvailability());
                try {
                    // 99007 is the request code that ActivityService.onActivityResult routes to
                    // the adapter registered as nf_google_play_core_lib.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            mAppUpdateType,
                            activity,
                            99007);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)  //升级回调
    {
        NFDebug.LogD("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);
        // Only a non-OK result in flexible mode sets the flag; OK results and immediate results
        // leave it unchanged.
        if (resultCode != Activity.RESULT_OK) {
            if (mAppUpdateType == 0) {
                NFSetting.SetBool("app_update_long", true);
            }
        }
    }
}
