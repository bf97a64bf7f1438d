/*
 * Drives Play Games features through the bridge's customMethod and checks the JSON that Unity
 * receives. Each call names a feature and passes JSON arguments, most with a callBackName under
 * which the answer arrives. Every test first starts the app and idles long enough for Play Games
 * to load. The last helper then parses the newest message sent to a Unity method. The tests cover
 * sign-in, score submission and leaderboard reads, error answers, the leaderboard screen, and
 * snapshot write, load, picker and conflict resolution.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.PlayGames;
import com.nf.jni.JniService;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import json.JsonObject;
import json.JsonParser;
import service.ServiceLocator;
import support.AppTest;

public class GamesJobsTest extends AppTest {
    /**
     * String.format fills %s with the callback name, so this one query template serves both the
     * current-score call and the top-scores call.
     */
    private static final String BOARD = "{\"type_int\":0,\"timeSpan\":\"TimeSpan.TIME_SPAN_ALL_TIME\","
            + "\"collection\":\"CollectionType.COLLECTION_PUBLIC\",\"maxResults_int\":10,\"forceReload_boolean\":false,\"callBackName\":\"%s\"}";

    /** The app starts, and Play Games signs the player in when it is loaded. */
    private void startSignedIn() {
        start(null);
        // Idles 5100 ms of app time so the delayed load has happened before any test calls a games
        // feature.
        idle(5100);
    }

    /**
     * Parses the most recent string sent to the given Unity method; earlier messages to the same
     * method are ignored.
     */
    private static JsonObject last(String method) {
        return JsonParser.parseObject(lastUnity(method));
    }

    @Test
    public void signInAtStartReachesUnity() {
        startSignedIn();
        JsonObject login = last("LoginData");
        // The login message carries state 1 and the same player id that the games client reports
        // and NFGPGames returns.
        assertEquals(1, login.getInt("state"));
        assertEquals(PlayGames.PLAYER.getPlayerId(), login.getString("playerId"));
        assertEquals(PlayGames.PLAYER.getPlayerId(), NFGPGames.getInstance().getPlayerId());
    }

    @Test
    public void aSubmittedScoreComesBackAsTheCurrentPlayerScore() {
        startSignedIn();
        // A score of 42 on leaderboard type 0 gives status 1, and its all-time result carries raw
        // score 42 flagged as a new best.
        JniService.customMethod("SubmitScore", "{\"type_int\":0,\"score_long\":42,\"callBackName\":\"OnSubmit\"}");
        idle(100);
        JsonObject submitted = last("OnSubmit");
        assertEquals(1, submitted.getInt("status"));
        assertEquals(42, submitted.getJSONObject("scoreResultAllTime").getLongValue("rawScore"));
        assertTrue(submitted.getJSONObject("scoreResultAllTime").getBooleanValue("newBest"));

        // The same score then comes back through three reads: the current player's score with that
        // player's display name, the first of the top scores, and an icon fetched for that
        // player's id.
        JniService.customMethod("LoadCurrentPlayerScore", String.format(BOARD, "OnScore"));
        idle(100);
        assertEquals(42, last("OnScore").getLongValue("rawScore"));
        assertEquals(PlayGames.PLAYER.getDisplayName(), last("OnScore").getString("scoreHolderDisplayName"));
        JniService.customMethod("LoadTopScores", String.format(BOARD, "OnTop"));
        idle(100);
        assertEquals(42, last("OnTop").getJSONArray("scores").getJSONObject(0).getLongValue("rawScore"));
        JniService.customMethod("GetLeaderboardPlayIcon", "{\"playerId\":\"" + PlayGames.PLAYER.getPlayerId() + "\",\"callBackName\":\"OnIcon\"}");
        idle(100);
        assertEquals(1, last("OnIcon").getInt("status"));
        // The icon string only has to be non-empty; its content is not checked.
        assertFalse(last("OnIcon").getString("playerIcon").isEmpty());
    }

    @Test
    public void leaderboardErrorsAnswerFailedWithoutStaleData() {
        startSignedIn();
        // A valid submission comes first so an earlier result exists; the invalid type 7 after it
        // must still answer status 2 with an empty playerId.
        JniService.customMethod("SubmitScore", "{\"type_int\":0,\"score_long\":5,\"callBackName\":\"OnSubmit\"}");
        idle(100);
        JniService.customMethod("SubmitScore", "{\"type_int\":7,\"score_long\":5,\"callBackName\":\"OnSubmit\"}");
        idle(100);
        JsonObject failed = last("OnSubmit");
        assertEquals(2, failed.getInt("status"));
        assertEquals("", failed.getString("playerId"));
        // Asking for the icon of an id other than the signed-in player answers status 2 at once,
        // with no idle before the check.
        JniService.customMethod("GetLeaderboardPlayIcon", "{\"playerId\":\"someone-else\",\"callBackName\":\"OnIcon\"}");
        assertEquals(2, last("OnIcon").getInt("status"));
    }

    @Test
    public void openingTheLeaderboardScreenIsNotGoingToTheBackground() {
        startSignedIn();
        // LeaderboardScores takes no arguments and starts an activity for result with request code
        // 9005; while that screen is up, the activity controller reports an ad as showing.
        JniService.customMethod("LeaderboardScores", "");
        idle(100);
        assertEquals(9005, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(ServiceLocator.getActivityController().isShowingAd());
    }

    @Test
    public void aWrittenSnapshotLoadsBackWithItsData() {
        startSignedIn();
        // saveData is itself a JSON string, escaped twice: once for the Java literal and once
        // inside the outer JSON.
        JniService.customMethod("WriteSnapshot", "{\"callBackName\":\"OnWrite\",\"saveData\":\"{\\\"coins\\\":5}\"}");
        idle(100);
        assertEquals(1, last("OnWrite").getInt("status"));
        // An empty saveName is accepted, and the load answers under SnapshotData with the exact
        // text just written.
        JniService.customMethod("LoadSnapshot", "{\"saveName\":\"\"}");
        idle(100);
        JsonObject loaded = last("SnapshotData");
        assertEquals(1, loaded.getInt("status"));
        assertEquals("{\"coins\":5}", loaded.getString("snapshotData"));
    }

    @Test
    public void theSavedGamesPickerLoadsTheChosenSave() {
        startSignedIn();
        JniService.customMethod("WriteSnapshot", "{\"callBackName\":\"OnWrite\",\"saveData\":\"{\\\"coins\\\":3}\"}");
        idle(100);
        // The write also sends a SnapshotData message, and its saveName is reused below to build
        // the picker's result.
        String saveName = last("SnapshotData").getString("saveName");
        JniService.customMethod("ShowSavedGamesUI", "");
        idle(100);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9009, picker.requestCode);
        // Returning RESULT_OK with snapshot metadata for that name makes the app load that save
        // and send its data under SnapshotData.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("com.google.android.gms.games.SNAPSHOT_METADATA",
                        new com.google.android.gms.games.snapshot.SnapshotMetadata(saveName, 0)));
        idle(100);
        assertEquals("{\"coins\":3}", last("SnapshotData").getString("snapshotData"));
    }

    @Test
    public void aConflictResolvesToTheChosenVersion() {
        startSignedIn();
        // A SnapshotData message already exists from start-up, so its saveName is available
        // without writing first.
        String saveName = last("SnapshotData").getString("saveName");
        // After another device commits to the same save, resolving before any load has seen the
        // conflict still answers status 2.
        PlayGames.getSnapshotsClient(activity).commitFromOtherDevice(saveName, "{\"coins\":9}".getBytes(StandardCharsets.UTF_8));
        JniService.customMethod("ResolvedSnapshot", "{\"callBackName\":\"OnResolve\",\"isSaveConflict_boolean\":true}");
        assertEquals("no conflict known yet", 2, last("OnResolve").getInt("status"));

        JniService.customMethod("LoadSnapshot", "{\"saveName\":\"" + saveName + "\"}");
        idle(100);
        JsonObject conflict = last("SnapshotData");
        // The load reports the conflict with the other device's data; resolving with
        // isSaveConflict true then answers status 1 with that data, and a later write succeeds.
        assertTrue(conflict.getBooleanValue("isConflict"));
        assertEquals("{\"coins\":9}", conflict.getString("conflictSnapshotData"));
        JniService.customMethod("ResolvedSnapshot", "{\"callBackName\":\"OnResolve\",\"isSaveConflict_boolean\":true}");
        idle(100);
        assertEquals(1, last("OnResolve").getInt("status"));
        assertEquals("{\"coins\":9}", last("OnResolve").getString("snapshotData"));
        JniService.customMethod("WriteSnapshot", "{\"callBackName\":\"OnWrite\",\"saveData\":\"{\\\"coins\\\":10}\"}");
        idle(100);
        assertEquals(1, last("OnWrite").getInt("status"));
    }
}
