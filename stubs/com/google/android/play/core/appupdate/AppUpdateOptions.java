/*
 * Stand-in for Play in-app updates (an AAR). An update is available when the store lists a newer
 * version (storeVersionCode) than the installed one. A flow opens the store update screen for a
 * result; a flexible one downloads, and its install then needs an immediate flow.
 */
package com.google.android.play.core.appupdate;

public class AppUpdateOptions {
    public final int updateType;

    private AppUpdateOptions(int updateType) {
        this.updateType = updateType;
    }

    public static Builder newBuilder(int updateType) {
        return new Builder(updateType);
    }

    public static class Builder {
        private final int updateType;

        Builder(int updateType) {
            this.updateType = updateType;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(updateType);
        }
    }
}
