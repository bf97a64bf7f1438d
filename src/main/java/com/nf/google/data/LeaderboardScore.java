package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

/**
 * Pooled JSON payload for one leaderboard entry. status is 0 until set, then Success (1) or Fail
 * (2). Fields the loaders do not fill keep the empty or zero values from Clear.
 */
public class LeaderboardScore extends Poolable {
    public static final int Success = 1;
    public static final int Fail = 2;

    @JsonField(name = "callBackName")
    public String callBackName;

    @JsonField(name = "displayRank")
    public String displayRank;

    @JsonField(name = "displayScore")
    public String displayScore;

    /**
     * Get the scoreholder's ID.
     */

    @JsonField(name = "playerId")
    public String playerId;

    /**
     * Get the 1-based rank, represented as a long.
     */

    @JsonField(name = "rank")
    public long rank;

    /**
     * Get the raw score value, represented as a long.
     */

    @JsonField(name = "rawScore")
    public long rawScore;

    /**
     * Get the score holder's display name.
     */

    @JsonField(name = "scoreHolderDisplayName")
    public String scoreHolderDisplayName;

    /**
     * Gets the optional developer-set metadata for this score.
     */

    @JsonField(name = "scoreTag")
    public String scoreTag;

    /**
     * Time (since epoch) at which this score was submitted, in milliseconds.
     */

    @JsonField(name = "timestampMillis")
    public long timestampMillis;

    @JsonField(name = "status")
    public int status;

    public static LeaderboardScore Create() {
        // Clear runs on every obtain, so a reused instance carries nothing from its previous use.
        LeaderboardScore leaderboardScore = ObjectPool.obtain(LeaderboardScore.class);
        leaderboardScore.Clear();
        return leaderboardScore;
    }

    public static void Recycle(LeaderboardScore leaderboardScore) {
        ObjectPool.recycle(leaderboardScore);
    }

    @Override
    public void Clear() {
        callBackName = "";
        playerId = "";
        displayRank = "";
        displayScore = "";
        status = 0;
        rank = 0;
        rawScore = 0;
        scoreTag = "";
        timestampMillis = 0;
        scoreHolderDisplayName = "";
    }

    public void ToRecycle() {
        Recycle(this);
    }

}
