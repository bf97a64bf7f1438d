/*
 * Bridges game-side requests to Google Play Games sign-in, leaderboards and saved games. The
 * singleton from getInstance registers itself with the adapter manager. Init must run next: it
 * stores the activity, subscribes customMethod to the GPGames_customMethod notification once, and
 * builds the LoginGame, SaveGame and Leaderboards helpers that most other methods delegate to.
 * customMethod unpacks each event's positional arguments or JSON payload, gates most commands on
 * sign-in, and calls the matching public method. Results go back through LeaderboardCallBack and
 * the replaceable gpGameListener, while addPlayerUri stores icon URIs from score results that
 * loadPlayerIcon later loads, compresses and Base64-encodes.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ba.ImageCompressor;
import util.Logger;

import com.google.android.gms.common.images.ImageManager;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.jni.GameDelegate;
import com.nf.notification.NFNotification;

import service.ServiceLocator;

import o9.GPGameListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NFGPGames extends BaseAdapter {
    /**
     * Set by the first getInstance call; it keeps the adapter, and the activity stored by Init,
     * reachable from a static field, which the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    public static NFGPGames instance;

    /**
     * These helpers are null until the first Init call, so Init must run before any command or
     * delegate method uses them.
     */
    public LoginGame loginGame;
    public SaveGame saveGame;

    public Leaderboards leaderboards;


    public NFGPGames() {
        LogVersionName("nf_google_play_games_lib", "com.nf.google.play.games.lib.BuildConfig");
    }

    /**
     * 获得单例对象
     *
     * @return 单例实例
     */
    public static NFGPGames getInstance() {

        // Lazily creates the singleton and registers it under the adapter key only on that first
        // call; later calls return the same object without registering again.
        if (instance == null) {
            instance = new NFGPGames();
            ServiceLocator.getAdapterManager().putAdapter("nf_google_play_games_lib", instance);
        }
        return instance;
    }

    @Override
    public void Init(Activity activity) {
        // The activity is replaced on every call, but isInit guards the subscription so repeated
        // Init calls do not register customMethod twice and receive each event twice.
        this.mActivity = activity;

        if (!isInit) {
            isInit = true;
            NFNotification.Subscribe("GPGames_customMethod",this,"customMethod");
        }
        // Each Init builds new helpers bound to the current activity, replacing the ones from any
        // earlier call.
        loginGame = new LoginGame(mActivity);
        saveGame  = new SaveGame(mActivity);
        leaderboards = new Leaderboards(mActivity);


    }

    /**
     * Receives GPGames_customMethod events through the method name given to
     * NFNotification.Subscribe; mType picks the command, and the event's positional arguments or a
     * JSONObject at index 1 carry its inputs.
     */
    private void customMethod(NFEvent event) {
        switch (event.mType) {
            case "SubmitScore":
                // ensureSignedIn lets the command run only when signInIfNotAlready returns false;
                // otherwise the request is dropped, not queued for after sign-in.
                if (ensureSignedIn()) {
                    // Positional arguments: 0 is the leaderboard id, 1 the score as a long, 2 the
                    // callback name.
                    String id = event.getString(0);
                    long score = event.getLong(1);
                    String callBackName = event.getString(2);
                    submitScore(id, score, callBackName);
                }
                break;
            case "Login":
                // Sign-in starts only when not already signed in, so a repeated Login does
                // nothing; Logout is forwarded unconditionally.
                if(!isSignedIn()) {
                    loginGame.signIn();
                }
                break;
            case "Logout":
                loginGame.signOut();
                break;
            case "LeaderboardScores":
                if (ensureSignedIn()) {
                    // Index 0 names the leaderboard operation; an unknown name matches no case and
                    // nothing happens.
                    switch (event.getString(0)) {
                        case "showLeaderboard":
                            leaderboards.showLeaderboard(event.getString(1));
                            break;
                        case "showAllLeaderboards":
                            leaderboards.showAllLeaderboards();
                            break;

                        case "loadCurrentPlayerScore":
                            try {
                                // type_int is mapped to a leaderboard id by the game delegate, so
                                // callers pass a numeric type rather than the id; a missing key
                                // throws JSONException, which is only logged, so no reply reaches
                                // the game.
                                JSONObject json_loadCurrentPlayerScore = (JSONObject) event.getObject(1);
                                String loadCurrentPlayerScore_id = GameDelegate.getDelegate().getLeaderBoardId(json_loadCurrentPlayerScore.getInt("type_int"));
                                String loadCurrentPlayerScore_timeSpan = json_loadCurrentPlayerScore.getString("timeSpan");
                                String loadCurrentPlayerScore_collection = json_loadCurrentPlayerScore.getString("collection");

                                String loadCurrentPlayerScore_callBackName = json_loadCurrentPlayerScore.getString("callBackName");
                                loadCurrentPlayerScore(loadCurrentPlayerScore_id, loadCurrentPlayerScore_timeSpan, loadCurrentPlayerScore_collection, loadCurrentPlayerScore_callBackName);
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "loadCurrentPlayerScore error" + e);
                            }
                            break;

                        case "loadPlayerCenteredScores":

                            try {
                                JSONObject json_loadPlayerCenteredScores = (JSONObject) event.getObject(1);
                                String loadPlayerCenteredScores_id = GameDelegate.getDelegate().getLeaderBoardId(json_loadPlayerCenteredScores.getInt("type_int"));
                                String loadPlayerCenteredScores_timeSpan = json_loadPlayerCenteredScores.getString("timeSpan");
                                String loadPlayerCenteredScores_collection = json_loadPlayerCenteredScores.getString("collection");
                                // maxResults_int is capped at 25: 40 becomes 25 and 10 stays 10;
                                // any value below 25, zero or negative included, passes through
                                // unchanged.
                                int loadPlayerCenteredScores_maxResults = json_loadPlayerCenteredScores.getInt("maxResults_int") < 25 ? json_loadPlayerCenteredScores.getInt("maxResults_int") : 25;
                                boolean loadPlayerCenteredScores_forceReload = json_loadPlayerCenteredScores.getBoolean("forceReload_boolean");
                                String loadPlayerCenteredScores_callBackName = json_loadPlayerCenteredScores.getString("callBackName");
                                loadPlayerCenteredScores(loadPlayerCenteredScores_id, loadPlayerCenteredScores_timeSpan, loadPlayerCenteredScores_collection, loadPlayerCenteredScores_maxResults, loadPlayerCenteredScores_forceReload, loadPlayerCenteredScores_callBackName);
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "loadPlayerCenteredScores error" + e);
                            }
                            break;

                        case "loadTopScores":
                            try {
                                JSONObject json_loadTopScores = (JSONObject) event.getObject(1);
                                String loadTopScores_id = GameDelegate.getDelegate().getLeaderBoardId(json_loadTopScores.getInt("type_int"));
                                String loadTopScores_timeSpan = json_loadTopScores.getString("timeSpan");
                                String loadTopScores_collection = json_loadTopScores.getString("collection");
                                // Same cap of 25 as for player-centered scores.
                                int loadTopScores_maxResults = json_loadTopScores.getInt("maxResults_int") < 25 ? json_loadTopScores.getInt("maxResults_int") : 25;
                                boolean loadTopScores_forceReload = json_loadTopScores.getBoolean("forceReload_boolean");
                                String loadTopScores_callBackName = json_loadTopScores.getString("callBackName");

                                loadTopScores(loadTopScores_id, loadTopScores_timeSpan, loadTopScores_collection, loadTopScores_maxResults, loadTopScores_forceReload, loadTopScores_callBackName);
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "loadTopScores error" + e);
                            }
                            break;
                        case "getLeaderboardPlayIcon":
                            try {
                                // The icon request takes the player id directly; an icon is found
                                // only if that player's URI was stored earlier by addPlayerUri.
                                JSONObject json = (JSONObject) event.getObject(1);
                                String id = json.getString("playerId");
                                String callBackName = json.getString("callBackName");

                                loadPlayerIcon(id, callBackName);
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "loadCurrentPlayerScore error" + e);
                            }
                            break;
                    }
                }
                break;
            case "GPSavedGames":
                if (ensureSignedIn()) {
                    // Saved-game operations: index 0 names the operation and index 1 carries its
                    // JSON payload.
                    switch (event.getString(0)) {
                        case "ShowSavedGamesUI":
                            saveGame.showSavedGamesUI();
                            break;
                        case "LoadSnapshot":
                            try {
                                JSONObject json = (JSONObject) event.getObject(1);
                                String saveName = json.getString("saveName");

                                // An empty or null saveName selects the load keyed by player id
                                // instead of a named snapshot.
                                if (TextUtils.isEmpty(saveName)) {
                                    saveGame.LoadSnapshotByPlayerId();
                                } else {
                                    saveGame.loadSnapshot(saveName);
                                }
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "LoadSnapshot error" + e);
                            }
                            break;
                        case "WriteSnapshot":
                            JSONObject json_WriteSnapshot = (JSONObject) event.getObject(1);
                            try {
                                String callBackName = json_WriteSnapshot.getString("callBackName");
                                String saveData = json_WriteSnapshot.getString("saveData");
                                saveGame.writeSnapshot(saveData, callBackName);
                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "WriteSnapshot error " + e);
                            }
                            break;
                        case "ResolvedSnapshot":
                            JSONObject json_ResolvedSnapshot = (JSONObject) event.getObject(1);
                            try {
                                String callBackName = json_ResolvedSnapshot.getString("callBackName");
                                // The flag and callback name are forwarded as-is to
                                // SaveGame.resolvedSnapshot; a missing key is logged and nothing
                                // is forwarded.
                                boolean isSaveConflict = json_ResolvedSnapshot.getBoolean("isSaveConflict_boolean");
                                saveGame.resolvedSnapshot(isSaveConflict, callBackName);

                            } catch (JSONException e) {
                                Logger.error("nf_google_play_games_lib", "ResolvedSnapshot error" + e);
                            }
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Stores a player's icon URI in Leaderboards; LeaderboardCallBack calls this for each
     * converted score that has a non-empty player id, and getPlayerIconUri reads it back.
     */
    public void addPlayerUri(String playerId, Uri uri) {
        leaderboards.addPlayerUri(playerId, uri);
    }

    public void notifyPlayerSnapshotChanged(String playerId){
        saveGame.changedPlayerSnapshot(playerId);
    }

    /**
     * Carries every result to the game; it sends them to Unity unless replaced.
     */
    public GPGameListener gpGameListener = new UnityGPGameListener();

    /**
     * LeaderboardCallBack reads this before every reply and drops the reply when it is null.
     */
    public GPGameListener getGPGameListener() {
        return gpGameListener;
    }

    /**
     * Returns null when no URI was stored for the player, which loadPlayerIcon turns into a
     * failure reply.
     */
    public Uri getPlayerIconUri(String playerId) {
        return leaderboards.getPayerIconUri(playerId);

    }

    public String getPlayerId(){
        return loginGame.GetPlayerId();
    }

    public boolean isSignedIn() {
        return loginGame.isSignedIn();
    }

    public void loadCurrentPlayerScore(String leaderboardId, String timeSpan, String collection, String callBackName) {
        leaderboards.loadCurrentPlayerScore(leaderboardId,timeSpan,collection,callBackName);
    }

    /**
     * The load methods pass values straight to Leaderboards; the cap of 25 is applied only in
     * customMethod, so direct callers get no cap.
     */
    public void loadPlayerCenteredScores(String leaderboardId, String timeSpan, String collection, int maxResults, boolean forceReload, String callBackName) {
        leaderboards.loadPlayerCenteredScores(leaderboardId,timeSpan,collection,maxResults,forceReload,callBackName);
    }

    /**
     * Looks up the stored URI first: with none it replies failure at once with an empty icon
     * string, otherwise it loads the image asynchronously and replies from the load listener.
     */
    public void loadPlayerIcon(final String playerId, final String callBackName) {
        final Uri IconUri = getPlayerIconUri(playerId);
        if (IconUri == null) {
            LeaderboardCallBack.loadPlayerIconSuccessHandler(false, playerId, "", callBackName);
        } else {
            // The image request is posted to the UI thread, so the reply arrives later from the
            // listener and never from this call.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageManager mImageManager = ImageManager.create(mActivity.getApplicationContext());
                    mImageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                        @Override
                        public void onImageLoaded(@NonNull Uri uri, @Nullable Drawable drawable, boolean isRequestedDrawable) {
                            // The requested drawable is reported, or a failure when it did not
                            // load; a placeholder drawable gets no reply.
                            if (isRequestedDrawable && drawable != null) {
                                // The bitmap is compressed to bytes and Base64-encoded so the icon
                                // can travel as a string in the JSON reply; Base64.DEFAULT inserts
                                // line breaks into long output.
                                byte[] imgBuffer = ImageCompressor.compressBitmap(((BitmapDrawable) drawable).getBitmap(), false);
                                String imgStr = Base64.encodeToString(imgBuffer, Base64.DEFAULT);
                                LeaderboardCallBack.loadPlayerIconSuccessHandler(true, playerId, imgStr, callBackName);
                            } else if (isRequestedDrawable) {
                                LeaderboardCallBack.loadPlayerIconSuccessHandler(false, playerId, "", callBackName);
                            }

                        }
                    }, IconUri);
                }
            });
        }
    }

    public void loadPlayerSnapshot(String callBackName, boolean isByPlayerId) {
        saveGame.loadPlayerSnapshot(callBackName, isByPlayerId);
    }

    public void loadTopScores(String leaderboardId, String timeSpan, String collection, int maxResults, boolean forceReload, String callBackName) {
        leaderboards.loadTopScores(leaderboardId,timeSpan,collection,maxResults,forceReload,callBackName);
    }

    /**
     * Returns the negation of signInIfNotAlready; customMethod runs a gated command only when this
     * is true.
     */
    public boolean ensureSignedIn() {
        return !loginGame.signInIfNotAlready();
    }

    public void submitScore(String leaderboardId, long score, String callBackName) {
        leaderboards.submitScore(leaderboardId,score,callBackName);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result first clears the external-activity flag and is then forwarded only
        // to SaveGame; LoginGame and Leaderboards get no activity results here.
        ServiceLocator.getActivityController().setShowingExternalActivity(false);
        saveGame.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onResume() {
        // The null check covers a resume that arrives before Init has created loginGame.
        if(loginGame!=null){
            loginGame.onResume();
        }
    }

}
