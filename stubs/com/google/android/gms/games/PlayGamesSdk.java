/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    public static boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
