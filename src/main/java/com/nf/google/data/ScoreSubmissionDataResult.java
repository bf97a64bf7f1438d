/*
 * Pooled reply to a score submission, holding the leaderboard and player ids and one ScoreResult
 * for each time span. The three ScoreResults are owned by this object and go back to the pool in
 * Clear, which Create calls every time it obtains an instance.
 */
package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class ScoreSubmissionDataResult extends Poolable {
    public static final int Success = 1;
    public static final int Fail = 2;

    @JsonField(name = "callBackName")
    public String callBackName;

    @JsonField(name = "leaderboardId")
    public String leaderboardId;

    @JsonField(name = "playerId")
    public String playerId;

    @JsonField(name = "scoreResultAllTime")
    public ScoreResult scoreResultAllTime;

    @JsonField(name = "scoreResultDaily")
    public ScoreResult scoreResultDaily;

    @JsonField(name = "scoreResultWeekly")
    public ScoreResult scoreResultWeekly;

    // 1 = success ,2 = fail
    @JsonField(name = "status")
    public int status;

    public static ScoreSubmissionDataResult Create() {
        ScoreSubmissionDataResult scoreSubmissionDataResult = ObjectPool.obtain(ScoreSubmissionDataResult.class);
        scoreSubmissionDataResult.Clear();
        return scoreSubmissionDataResult;
    }

    public static void Recycle(ScoreSubmissionDataResult scoreSubmissionDataResult) {
        ObjectPool.recycle(scoreSubmissionDataResult);
    }

    /**
     * Each nested result is recycled and then set to null, so a later Clear cannot recycle it
     * twice, and a failure reply, which sets none, serializes all three as null.
     */
    @Override
    public void Clear() {
        status = 0;
        callBackName = "";
        leaderboardId = "";
        playerId = "";
        if (scoreResultDaily != null) {
            scoreResultDaily.ToRecycle();
            scoreResultDaily = null;
        }
        if (scoreResultWeekly != null) {
            scoreResultWeekly.ToRecycle();
            scoreResultWeekly = null;
        }
        if (scoreResultAllTime != null) {
            scoreResultAllTime.ToRecycle();
            scoreResultAllTime = null;
        }
    }

    public void ToRecycle() {
        Recycle(this);
    }
}
