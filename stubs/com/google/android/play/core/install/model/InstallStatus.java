/*
 * Stand-in for Play in-app updates (an AAR): the install status of a downloaded update.
 */
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
