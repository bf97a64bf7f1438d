/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games.leaderboard;

import java.util.Map;

public class ScoreSubmissionData {
    public static final class Result {
        public final String formattedScore;
        public final boolean newBest;
        public final long rawScore;
        public final String scoreTag;

        public Result(long rawScore, String scoreTag, boolean newBest) {
            this.rawScore = rawScore;
            this.formattedScore = String.valueOf(rawScore);
            this.scoreTag = scoreTag;
            this.newBest = newBest;
        }
    }

    private final String leaderboardId;
    private final String playerId;
    private final Map<Integer, Result> results;

    public ScoreSubmissionData(String leaderboardId, String playerId, Map<Integer, Result> results) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.results = results;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Result getScoreResult(int timeSpan) {
        return results.get(timeSpan);
    }
}
