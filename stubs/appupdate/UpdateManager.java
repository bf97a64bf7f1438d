/*
 * Stand-in for Play in-app updates (an AAR), under the names the app imports. An update is
 * available when the store lists a newer version (storeVersionCode) than the installed one. A
 * flow opens the store update screen for a result; a flexible one downloads, and its install
 * then needs an immediate flow.
 */
package appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class UpdateManager {
    /** The newest version code the store lists for the app; 0 is "the installed one". */
    public static long storeVersionCode;
    private final Context context;
    private boolean downloaded;

    UpdateManager(Context context) {
        this.context = context;
    }

    private long installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public Task<UpdateInfo> getUpdateInfo() {
        boolean available = storeVersionCode > installedVersionCode();
        return Task.forResult(new UpdateInfo(available ? UpdateInfo.UPDATE_AVAILABLE : UpdateInfo.UPDATE_NOT_AVAILABLE,
                downloaded ? UpdateInfo.DOWNLOADED : 0));
    }

    public boolean startUpdateFlow(UpdateInfo info, int updateType, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent("com.google.android.play.core.appupdate.UPDATE")
                .putExtra("updateType", updateType), requestCode);
        return true;
    }

    public boolean startUpdateFlowWithOptions(UpdateInfo info, Activity activity, UpdateOptions options, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(options.updateType)) {
            throw new IntentSender.SendIntentException("update type not allowed");
        }
        downloaded = options.updateType == 0;
        return startUpdateFlow(info, options.updateType, activity, requestCode);
    }
}
