/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaderboards of the device's player: each submission is kept with its time, and a time span's
 * score is the best one within it (today, the last 7 days, all time). Higher scores are better.
 * A leaderboard id must not be empty.
 */
public class LeaderboardsClient {
    private final Map<String, List<long[]>> submissions = new HashMap<>();

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final List<LeaderboardScore> scores;

        LeaderboardScores(Leaderboard leaderboard, List<LeaderboardScore> scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return new LeaderboardScoreBuffer(scores);
        }

        public void release() {
        }

        @Override
        public String toString() {
            return leaderboard.getDisplayName() + " " + scores.size() + " scores";
        }
    }

    private static <T> Task<T> check(String leaderboardId) {
        if (!PlayGames.signedIn) {
            return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
        }
        // Only a null or empty id fails here, so any other id is taken as a leaderboard, whereas
        // the real client fails for ids not set up for the game.
        if (leaderboardId == null || leaderboardId.isEmpty()) {
            return Task.forException(new ApiException(26502, "Leaderboard not found"));
        }
        return null;
    }

    private static long since(int timeSpan) {
        if (timeSpan == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
            return Long.MIN_VALUE;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Spans are measured from local midnight here, and the weekly one rolls: on a Wednesday it
        // starts at the Thursday before, unlike Play Games, which resets its boards at fixed
        // times.
        if (timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY) {
            start.add(Calendar.DAY_OF_MONTH, -6);
        }
        return start.getTimeInMillis();
    }

    /** The player's best {score, time} in the span, or null. */
    private long[] best(String leaderboardId, int timeSpan) {
        long[] best = null;
        for (long[] entry : submissions.getOrDefault(leaderboardId, new ArrayList<>())) {
            if (entry[1] >= since(timeSpan) && (best == null || entry[0] > best[0])) {
                best = entry;
            }
        }
        return best;
    }

    private List<LeaderboardScore> scores(String leaderboardId, int timeSpan) {
        List<LeaderboardScore> scores = new ArrayList<>();
        long[] best = best(leaderboardId, timeSpan);
        if (best != null) {
            // A result never holds more than the device's own player, always at rank 1 and with an
            // empty formatted score, unlike real boards, which list other players too.
            scores.add(new LeaderboardScore(PlayGames.PLAYER, 1, best[0], "", best[1]));
        }
        return scores;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Task<Intent> failed = check("all");
        return failed != null ? failed : Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Task<Intent> failed = check(leaderboardId);
        return failed != null ? failed : Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        Task<AnnotatedData<LeaderboardScore>> failed = check(leaderboardId);
        if (failed != null) {
            return failed;
        }
        List<LeaderboardScore> scores = scores(leaderboardId, timeSpan);
        return Task.forResult(new AnnotatedData<>(scores.isEmpty() ? null : scores.get(0)));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        // Player-centred loading just returns the top scores here, and the collection and
        // forceReload arguments are ignored throughout this class.
        return loadTopScores(leaderboardId, timeSpan, collection, maxResults, forceReload);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        Task<AnnotatedData<LeaderboardScores>> failed = check(leaderboardId);
        if (failed != null) {
            return failed;
        }
        List<LeaderboardScore> scores = scores(leaderboardId, timeSpan);
        return Task.forResult(new AnnotatedData<>(new LeaderboardScores(new Leaderboard(leaderboardId),
                scores.subList(0, Math.min(Math.max(maxResults, 0), scores.size())))));
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Task<ScoreSubmissionData> failed = check(leaderboardId);
        if (failed != null) {
            return failed;
        }
        Map<Integer, ScoreSubmissionData.Result> results = new HashMap<>();
        long now = System.currentTimeMillis();
        for (int span : new int[]{LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.TIME_SPAN_ALL_TIME}) {
            long[] best = best(leaderboardId, span);
            results.put(span, new ScoreSubmissionData.Result(Math.max(score, best == null ? score : best[0]), "", best == null || score > best[0]));
        }
        submissions.computeIfAbsent(leaderboardId, k -> new ArrayList<>()).add(new long[]{score, now});
        return Task.forResult(new ScoreSubmissionData(leaderboardId, PlayGames.PLAYER.getPlayerId(), results));
    }
}
