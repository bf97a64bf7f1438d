/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * The player is authenticated once signed in; signing in succeeds for the device's player.
 */
public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.signedIn = true;
        return Task.forResult(new AuthenticationResult(true));
    }
}
