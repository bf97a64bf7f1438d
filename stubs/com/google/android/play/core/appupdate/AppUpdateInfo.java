/*
 * Stand-in for Play in-app updates (an AAR). An update is available when the store lists a newer
 * version (storeVersionCode) than the installed one. A flow opens the store update screen for a
 * result; a flexible one downloads, and its install then needs an immediate flow.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int availability;
    private final int installStatus;

    AppUpdateInfo(int availability, int installStatus) {
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE
                && (updateType == AppUpdateType.FLEXIBLE || updateType == AppUpdateType.IMMEDIATE);
    }

    public int installStatus() {
        return installStatus;
    }
}
