/*
 * Stand-in for Firebase Installations: one installation id for the process, and a token for it
 * that a forced refresh renews.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

import com.google.firebase.installations.InstallationTokenResult;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private final String id = UUID.randomUUID().toString();
    private String token;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh) {
            token = id + ":" + UUID.randomUUID();
        }
        return Task.forResult(new InstallationTokenResult(token));
    }
}
