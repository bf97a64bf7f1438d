package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

/**
 * Pooled per-time-span result of a score submission. It is owned by ScoreSubmissionDataResult and
 * recycled through that object's Clear.
 */
public class ScoreResult extends Poolable {
    /**
     * get the formatted score associated with this score result.
     */
    @JsonField(name = "formattedScore")
    public String formattedScore;

    /**
     * get a flag indicating whether the submitted score was a new best score.
     */

    @JsonField(name = "newBest")
    public boolean newBest;

    /**
     * get the raw score value associated with this score result.
     */

    @JsonField(name = "rawScore")
    public long rawScore;

    /**
     * get the optional score tag for this score result.
     */

    @JsonField(name = "scoreTag")
    public String scoreTag;

    public static ScoreResult Create() {
        ScoreResult scoreResult = ObjectPool.obtain(ScoreResult.class);
        // Reset on every obtain, so newBest starts false and rawScore starts at 0.
        scoreResult.Clear();
        return scoreResult;
    }

    public static void Recycle(ScoreResult scoreResult) {
        ObjectPool.recycle(scoreResult);
    }

    @Override
    public void Clear() {
        formattedScore = "";
        newBest = false;
        rawScore = 0;
        scoreTag = "";
    }

    public void ToRecycle() {
        Recycle(this);
    }
}
