/*
 * Turns Play Games leaderboard results into pooled data objects, serializes each to JSON with
 * JsonParser and hands the string to the NFGPGames listener. Every reply handler first checks
 * HadListener and returns silently when no listener is set. It then fills a pooled object with the
 * callback name and a success or failure status, sends it and recycles it. Converting score
 * entries also stores each player's icon URI through NFGPGames.addPlayerUri, which loadPlayerIcon
 * depends on later.
 */
package com.nf.google.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import util.Logger;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.nf.google.NFGPGames;

import java.util.Iterator;
import java.util.Objects;

import o9.GPGameListener;

import json.JsonParser;

public class LeaderboardCallBack {

    /**
     * gpGameListener is a public field and may be set to null; in that case every handler drops
     * its reply without error.
     */
    public static boolean HadListener(){
        GPGameListener listener = NFGPGames.getInstance().getGPGameListener();
        if(listener ==null){
            return false;
        }
        return true;
    }


    @SuppressLint("VisibleForTests")
    public static void SubmitScoreImmediateCallBack(boolean success, ScoreSubmissionData scoreSubmissionData, String callBackName) {


        if(!HadListener()){
            return;
        }
        ScoreSubmissionDataResult mScoreSubmissionDataResult = ScoreSubmissionDataResult.Create();
        mScoreSubmissionDataResult.callBackName = callBackName;
        if (success) {

            mScoreSubmissionDataResult.status = ScoreSubmissionDataResult.Success;
            mScoreSubmissionDataResult.leaderboardId = scoreSubmissionData.getLeaderboardId();
            mScoreSubmissionDataResult.playerId = scoreSubmissionData.getPlayerId();
            mScoreSubmissionDataResult.scoreResultDaily = getScoreResult( scoreSubmissionData.getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY));
            mScoreSubmissionDataResult.scoreResultWeekly = getScoreResult(scoreSubmissionData.getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY));
            mScoreSubmissionDataResult.scoreResultAllTime = getScoreResult(scoreSubmissionData.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME));

        } else {
            mScoreSubmissionDataResult.status = ScoreSubmissionDataResult.Fail;

        }

        // The submission reply goes through onLoadPlayerScores, the same listener method used for
        // score lists, and is serialized before ToRecycle hands the object back to the pool.
        NFGPGames.getInstance().getGPGameListener().onLoadPlayerScores(JsonParser.toJson(mScoreSubmissionDataResult));
        mScoreSubmissionDataResult.ToRecycle();
    }

    @SuppressLint("VisibleForTests")
    public static LeaderboardScore getLeaderboardScore(com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore, String callBackName) {
        LeaderboardScore mLeaderboardScore = LeaderboardScore.Create();
        mLeaderboardScore.callBackName = callBackName;
        Objects.requireNonNull(leaderboardScore.getScoreHolder());
        mLeaderboardScore.playerId = leaderboardScore.getScoreHolder().getPlayerId();
        mLeaderboardScore.scoreHolderDisplayName = leaderboardScore.getScoreHolderDisplayName();

        mLeaderboardScore.displayRank = leaderboardScore.getDisplayRank();
        mLeaderboardScore.displayScore = leaderboardScore.getDisplayScore();
        mLeaderboardScore.rank = leaderboardScore.getRank();
        mLeaderboardScore.rawScore = leaderboardScore.getRawScore();
        mLeaderboardScore.scoreTag = leaderboardScore.getScoreTag();
        mLeaderboardScore.timestampMillis = leaderboardScore.getTimestampMillis();

        // Icon URIs are stored only for non-empty player ids, so loadPlayerIcon can later find
        // them by id.
        if (!TextUtils.isEmpty(mLeaderboardScore.playerId)) {
            NFGPGames.getInstance().addPlayerUri(mLeaderboardScore.playerId, leaderboardScore.getScoreHolderIconImageUri());
        }

        return mLeaderboardScore;
    }


    /**
     * Copies the four fields of one time-span result into a pooled ScoreResult, which the caller's
     * ScoreSubmissionDataResult then owns and recycles.
     */
    public static ScoreResult getScoreResult(ScoreSubmissionData.Result result) {
        ScoreResult mScoreResult = ScoreResult.Create();
        mScoreResult.formattedScore = result.formattedScore;
        mScoreResult.newBest = result.newBest;
        mScoreResult.rawScore = result.rawScore;
        mScoreResult.scoreTag = result.scoreTag;
        return mScoreResult;
    }

    @SuppressLint("VisibleForTests")
    public static void loadCurrentPlayerScoreSuccessHandler(boolean success, AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore> annotatedData, String callBackName) {
        if(!HadListener()){
            return;
        }
        LeaderboardScore mLeaderboardScore = LeaderboardScore.Create();
        mLeaderboardScore.callBackName = callBackName;
        if (success) {
            mLeaderboardScore.status = LeaderboardScore.Success;
            com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore = annotatedData.get();
            // When the loaded data is null the reply still says Success, carrying the empty
            // strings and zeros that Create set.
            if (leaderboardScore != null) {
                mLeaderboardScore.callBackName = callBackName;
                Objects.requireNonNull(leaderboardScore.getScoreHolder());
                mLeaderboardScore.playerId = leaderboardScore.getScoreHolder().getPlayerId();
                mLeaderboardScore.scoreHolderDisplayName = leaderboardScore.getScoreHolderDisplayName();

                mLeaderboardScore.displayRank = leaderboardScore.getDisplayRank();
                mLeaderboardScore.displayScore = leaderboardScore.getDisplayScore();
                mLeaderboardScore.rank = leaderboardScore.getRank();
                mLeaderboardScore.rawScore = leaderboardScore.getRawScore();
                mLeaderboardScore.scoreTag = leaderboardScore.getScoreTag();
                mLeaderboardScore.timestampMillis = leaderboardScore.getTimestampMillis();
                if (!TextUtils.isEmpty(mLeaderboardScore.playerId)) {
                    NFGPGames.getInstance().addPlayerUri(mLeaderboardScore.playerId, leaderboardScore.getScoreHolderIconImageUri());
                }
            }

        } else {
            mLeaderboardScore.status = LeaderboardScore.Fail;
        }

        // The single-score reply uses onLoadPlayerScore, the singular listener method.
        NFGPGames.getInstance().getGPGameListener().onLoadPlayerScore(JsonParser.toJson(mLeaderboardScore));
        mLeaderboardScore.ToRecycle();
    }

    @SuppressLint("VisibleForTests")
    public static void loadPlayerCenteredScoresCallBack(boolean success, AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData, String callBackName) {
        if(!HadListener()){
            return;
        }

        LeaderboardScores leaderboardScores = LeaderboardScores.Create();
        leaderboardScores.callBackName = callBackName;
        if (success) {
            leaderboardScores.status = LeaderboardScores.Success;
            LeaderboardsClient.LeaderboardScores mLeaderboardScores = annotatedData.get();

            if (mLeaderboardScores != null) {
                // The isEnabled check skips building the toString text when logging is off.
                if (Logger.isEnabled()) {Logger.debug("nf_google_play_games_lib", "scores", mLeaderboardScores.toString());}
                Objects.requireNonNull(mLeaderboardScores.getLeaderboard());
                leaderboardScores.leaderboardDisplayName = mLeaderboardScores.getLeaderboard().getDisplayName();
                Iterator<com.google.android.gms.games.leaderboard.LeaderboardScore> scores = mLeaderboardScores.getScores().iterator();
                while (scores.hasNext()) {
                    com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore = scores.next();
                    leaderboardScores.scores.add(getLeaderboardScore(leaderboardScore,callBackName));
                }
                // The buffer is released only after every entry has been copied, and the copies in
                // leaderboardScores stay usable after release.
                mLeaderboardScores.release();
            }
        } else {
            leaderboardScores.status = LeaderboardScores.Fail;
        }


        NFGPGames.getInstance().getGPGameListener().onLoadPlayerScores(JsonParser.toJson(leaderboardScores));

        leaderboardScores.ToRecycle();
    }

    /**
     * playerIcon is set only on success, so a failure reply carries an empty icon even if one was
     * passed in.
     */
    public static void loadPlayerIconSuccessHandler(boolean success, String playerId, String playerIcon, String callBackName) {
        if(!HadListener()){
            return;
        }

        PlayerIconData mPlayerIconData = PlayerIconData.Create();
        mPlayerIconData.callBackName = callBackName;
        mPlayerIconData.playerId = playerId;
        if (success) {
            mPlayerIconData.status = PlayerIconData.Success;
            mPlayerIconData.playerIcon = playerIcon;
        } else {
            mPlayerIconData.status = PlayerIconData.Fail;
        }

        NFGPGames.getInstance().getGPGameListener().onLoadPlayerIcon(JsonParser.toJson(mPlayerIconData));
        mPlayerIconData.ToRecycle();
    }

}
