package com.nf.google;

import com.nf.service.UnitySendMessage;

import o9.GPGameListener;

/**
 * Sends the Play Games results to Unity: a login as LoginData, any other result to the method its
 * callBackName names, or else to the method of its kind.
 */
public class UnityGPGameListener implements GPGameListener {
    @Override
    public void onLoginData(String json) {
        UnitySendMessage.LoginData(json);
    }

    @Override
    public void onLoadPlayerScores(String json) {
        UnitySendMessage.sendGamesResult("LeaderboardScores", json);
    }

    @Override
    public void onLoadPlayerScore(String json) {
        UnitySendMessage.sendGamesResult("LeaderboardScore", json);
    }

    @Override
    public void onLoadPlayerIcon(String json) {
        UnitySendMessage.sendGamesResult("PlayerIconData", json);
    }

    @Override
    public void onLoadSnapshot(String json) {
        UnitySendMessage.sendGamesResult("SnapshotData", json);
    }

    @Override
    public void onSnapshotResult(String json) {
        UnitySendMessage.sendGamesResult("SnapshotResult", json);
    }
}
