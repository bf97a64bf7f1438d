/*
 * Stand-in for Play in-app updates (an AAR), under the names the app imports. An update is
 * available when the store lists a newer version (storeVersionCode) than the installed one. A
 * flow opens the store update screen for a result; a flexible one downloads, and its install
 * then needs an immediate flow.
 */
package appupdate;

public class UpdateInfo {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DOWNLOADED = 11;
    private final int availability;
    private final int installStatus;

    UpdateInfo(int availability, int installStatus) {
        this.availability = availability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return availability == UPDATE_AVAILABLE && (updateType == 0 || updateType == 1);
    }

    public int installStatus() {
        return installStatus;
    }
}
