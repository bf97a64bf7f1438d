/*
 * Stand-in for Play in-app updates (an AAR). An update is available when the store lists a newer
 * version (storeVersionCode) than the installed one. A flow opens the store update screen for a
 * result; a flexible one downloads, and its install then needs an immediate flow.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    /** The newest version code the store lists for the app; 0 is "the installed one". */
    public static long storeVersionCode;
    private final Context context;
    private boolean downloaded;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    private long installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        boolean available = storeVersionCode > installedVersionCode();
        return Task.forResult(new AppUpdateInfo(available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                downloaded ? InstallStatus.DOWNLOADED : 0));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent("com.google.android.play.core.appupdate.UPDATE")
                .putExtra("updateType", updateType), requestCode);
        return true;
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, Activity activity, AppUpdateOptions options, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(options.updateType)) {
            throw new IntentSender.SendIntentException("update type not allowed");
        }
        downloaded = options.updateType == AppUpdateType.FLEXIBLE;
        return startUpdateFlowForResult(info, options.updateType, activity, requestCode);
    }
}
