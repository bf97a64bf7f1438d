/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

import android.app.Activity;

import java.util.UUID;

public final class PlayGames {
    /** The device's Play Games player. */
    public static final Player PLAYER = new Player("g" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000000L), "Player");
    public static boolean signedIn;
    private static final LeaderboardsClient LEADERBOARDS = new LeaderboardsClient();
    private static final SnapshotsClient SNAPSHOTS = new SnapshotsClient();

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return LEADERBOARDS;
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return SNAPSHOTS;
    }
}
