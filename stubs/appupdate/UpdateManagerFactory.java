/*
 * Stand-in for Play in-app updates (an AAR), under the names the app imports. An update is
 * available when the store lists a newer version (storeVersionCode) than the installed one. A
 * flow opens the store update screen for a result; a flexible one downloads, and its install
 * then needs an immediate flow.
 */
package appupdate;

import android.app.Activity;

public final class UpdateManagerFactory {
    private UpdateManagerFactory() {
    }

    public static UpdateManager create(Activity activity) {
        return new UpdateManager(activity.getApplicationContext());
    }
}
