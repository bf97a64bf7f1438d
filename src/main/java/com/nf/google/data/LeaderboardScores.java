/*
 * Pooled reply holding a leaderboard's display name and a list of pooled LeaderboardScore entries,
 * with status 1 for success, 2 for failure and 0 when unset.
 */
package com.nf.google.data;

import java.util.ArrayList;
import java.util.Iterator;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class LeaderboardScores extends Poolable {

    public static final int Success = 1;
    public static final int Fail = 2;

    @JsonField(name = "status")
    public int status;

    @JsonField(name = "callBackName")
    public String callBackName;

    @JsonField(name = "leaderboardDisplayName")
    public String leaderboardDisplayName;

    @JsonField(name = "scores")
    public ArrayList<LeaderboardScore> scores;


    /**
     * Resets the fields directly instead of calling Clear, and always gives a new empty list.
     */
    public static LeaderboardScores Create() {
        LeaderboardScores leaderboardScores = ObjectPool.obtain(LeaderboardScores.class);
        leaderboardScores.status = 0;
        leaderboardScores.callBackName = "";
        leaderboardScores.leaderboardDisplayName = "";
        leaderboardScores.scores = new ArrayList<>();
        return leaderboardScores;
    }

    public static void Recycle(LeaderboardScores leaderboardScores) {
        ObjectPool.recycle(leaderboardScores);
    }

    /**
     * The list owns its entries: Clear returns each LeaderboardScore to the pool before emptying
     * the list, so entries must not be recycled separately.
     */
    @Override
    public void Clear() {
        status = 0;
        callBackName = "";
        leaderboardDisplayName = "";
        if (scores != null && scores.size() > 0) {
            Iterator<LeaderboardScore> it = scores.iterator();
            while (it.hasNext()) {
                LeaderboardScore leaderboardScore = it.next();
                leaderboardScore.ToRecycle();
            }
            scores.clear();

        }
    }

    public void ToRecycle() {
        Recycle(this);
    }
}
