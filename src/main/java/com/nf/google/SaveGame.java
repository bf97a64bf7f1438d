/*
 * Keeps a player's Google Play Games saved game in step with the game. It signs in silently,
 * settles on a snapshot name, opens that snapshot and hands its contents, plus any conflicting
 * copy, to the NFGPGames listener as JSON. loadPlayerSnapshot chooses the name. A name stored in
 * preferences wins. Otherwise the cloud list decides: none gives a fresh random name, one gives
 * its name, and several show the selection UI or load them all in sequence. writeSnapshot and
 * resolvedSnapshot need the snapshot that doLoadPlayerSnapshot left open. They share isWriteBytes,
 * so only one commit or resolve runs at a time, and report status 1 for success or 2 for failure.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.nf.google.data.SnapshotData;
import com.nf.google.data.SnapshotDataList;
import com.nf.google.data.SnapshotResult;

import res.ResIds;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import service.ServiceLocator;
import res.SnapshotFlags;
import res.StringIds;
import json.JsonParser;

/**
 * Holds state that lives across asynchronous Task callbacks. Listeners added without an executor
 * run on the main thread, so the snapshot fields are read and replaced there.
 */
public class SaveGame {
    /**
     * Request code passed to startActivityForResult in showSavedGamesUI; onActivityResult matches
     * it to clear the external-activity flag.
     */
    private static final int RC_SAVED_GAMES = 9009;
    /**
     * Read once in the constructor. When false, mSnapshotsClient stays null, and the load and
     * activity-result entry points return at once.
     */
    private final boolean isOpenSnapshot;
    private final Activity mActivity;
    private SnapshotsClient mSnapshotsClient;
    /**
     * The open snapshot from doLoadPlayerSnapshot; after a conflict it is the snapshot the library
     * returned alongside the conflicting one. Null makes writeSnapshot fail at once. A successful
     * reopen after a write, or a successful resolve, replaces it.
     */
    private Snapshot mCurSnapshot;
    /**
     * Set together with mConflictId only when an open reports a conflict; resolvedSnapshot refuses
     * to run unless both, and mCurSnapshot, are present.
     */
    private Snapshot mConflictSnapshot;
    /**
     * Per-entry state for the sequential multi-load; each step's completion listener clears these
     * three before the next entry is opened.
     */
    private Snapshot mLoadMultipleSnapshot;
    private Snapshot mLoadMultipleConflictSnapshot;
    private String mLoadMultipleConflictId;
    /**
     * Holds whichever snapshot resolvedSnapshot passes to resolveConflict.
     */
    private Snapshot mTeamSnapshot;
    private String mConflictId;
    /**
     * Busy flag. It is set before a commit or resolve starts and cleared in their completion and
     * exception paths. While it is true, another writeSnapshot or resolvedSnapshot is refused with
     * status 2.
     */
    private boolean isWriteBytes = false;

    /**
     * 游戏内存于 云端的存档名字
     */
    private static final String SaveLocalSnapshotName = "SaveLocalSnapshotName";
    /**
     * 游戏内存于 云端的存档名字
     */
    String mCurrentSaveName;

    /**
     * 是否 显示快照UI
     */
    private final boolean isShowSavedGamesUI;

    /**
     * Passed to the selection intent as whether the UI offers an add button.
     */
    private final boolean isAllowAdd;

    /**
     * Passed to the selection intent as whether the UI allows deleting snapshots.
     */
    private final boolean isAllowDelete;

    /**
     * Position of the next metadata entry to open in doLoadMultipleSnapshots. loadPlayerSnapshot
     * sets it to 0, and the chain stops when it reaches mMultipleSnapshotsCount.
     */
    int mMultipleSnapshotsIndex = 0;
    int mMultipleSnapshotsCount = 0;

    /**
     * Last account from silent sign-in; onConnected compares it by reference to tell a changed
     * account from a repeat.
     */
    GoogleSignInAccount mSignedInAccount = null;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Reads the four channel flags, creates the snapshots client only when snapshots are enabled,
     * and always builds the sign-in client.
     */
    public SaveGame(Activity activity) {
        mActivity = activity;
        isOpenSnapshot = ChannelManager.getBoolean(SnapshotFlags.openSnapshot);
        isShowSavedGamesUI = ChannelManager.getBoolean(SnapshotFlags.showSavedGamesUi);
        isAllowAdd = ChannelManager.getBoolean(SnapshotFlags.allowAdd);
        isAllowDelete = ChannelManager.getBoolean(SnapshotFlags.allowDelete);
        if (isOpenSnapshot) {
            mSnapshotsClient = PlayGames.getSnapshotsClient(activity);
        } else {
            Logger.debug("nf_google_play_games_lib", "not open Snapshot");
        }

        // Saved games live in the Drive app folder, so sign-in asks for that scope on top of the
        // default games sign-in.
        mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build());

    }

    /**
     * Google 错误
     */
    private void handleException(Exception e, String details) {
        // Stays 0 for exceptions that are not ApiException, so none of the toasts below fire for
        // them; only the log line does.
        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // The format string receives the caller's detail text, the status code and the exception
        // itself.
        String message = mActivity.getString(StringIds.errorFormat, details, status, e);
        Logger.debug("nf_google_play_games_lib", "Error: " + message);

        // Only these three status codes raise a toast, each with the meaning the code logs for it;
        // any other status is only logged.
        if (status == 26570) {
            Logger.debug("nf_google_play_games_lib", "Error: Snapshot not found");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
        } else if (status == 26572) {
            Logger.debug("nf_google_play_games_lib", "Error: Snapshot contents unavailable");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
        } else if (status == 26575) {
            Logger.debug("nf_google_play_games_lib", "Error: Snapshot folder unavailable");
            Toast.makeText(mActivity.getBaseContext(), "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the result of the saved games selection UI.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before anything else, so with snapshots disabled the external-activity flag is
        // not cleared here either.
        if (!isOpenSnapshot)
            return;

        Logger.info("nf_google_play_games_lib", "requestCode,resultCode：", Logger.toText(requestCode), Logger.toText(resultCode));
        // Undoes the flag that showSavedGamesUI set before launching the picker.
        if (requestCode == RC_SAVED_GAMES) {
            ServiceLocator.getActivityController().setShowingExternalActivity(false);
        }
        // Data is null when the picker closed without a choice; then nothing is loaded.
        if (data != null) {
            if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata =
                        data.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                // Storing the picked name makes loadPlayerSnapshot skip the list query.
                // doLoadPlayerSnapshot then opens this name even if another snapshot is already
                // open.
                mCurrentSaveName = snapshotMetadata.getUniqueName();
                PrefsUtil.putString(SaveLocalSnapshotName, mCurrentSaveName);

                // forceReload is false, but with a stored name the list is not queried at all.
                loadPlayerSnapshot(NFGPGames.getInstance().getPlayerId(), false);
            } else if (data.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                // Create a new snapshot named with a unique string

                mCurrentSaveName = GetNewSaveName(NFGPGames.getInstance().getPlayerId(), true);
                // The forced new name was already stored by GetNewSaveName, and the open in
                // doLoadPlayerSnapshot creates the missing snapshot, so choosing "new" in the
                // picker makes a new cloud save.
                loadPlayerSnapshot(NFGPGames.getInstance().getPlayerId(), false);
            }
        }
    }

    /**
     * Without forcing, a name already stored in preferences is returned unchanged.
     */
    public String GetNewSaveName(String playerId) {
        return GetNewSaveName(playerId, false);
    }

    /**
     * 获取到一个 新的存档 名字
     */
    public String GetNewSaveName(String playerId, boolean isForceNew) {
        // The stored name is reused unless it is empty or a new one is forced; each new name is
        // saved, so later calls return it.
        String saveName = PrefsUtil.getString(SaveLocalSnapshotName, "");
        if (TextUtils.isEmpty(saveName) || isForceNew) {
            // Appends a random non-negative 281-bit integer written in base 13 to the player id.
            // That number needs at most 76 digits, since 13^75 < 2^281 < 13^76. For playerId "p1"
            // this gives "p1" followed by up to 76 characters from 0-9 and a-c.
            saveName = playerId + new BigInteger(281, new Random()).toString(13);
            PrefsUtil.putString(SaveLocalSnapshotName, saveName);
        }
        return saveName;
    }

    /**
     * forceReload true makes the snapshot list come from the server instead of a cache when no
     * name is stored.
     */
    public void LoadSnapshotByPlayerId() {
        Logger.debug("nf_google_play_games_lib", "loadSnapshot playerId ", NFGPGames.getInstance().getPlayerId());
        loadPlayerSnapshot(NFGPGames.getInstance().getPlayerId(), true);
    }

    /**
     * Overwriting the stored name too means loadPlayerSnapshot goes straight to opening this save.
     */
    public void loadSnapshot(String saveName) {
        Logger.debug("nf_google_play_games_lib", "loadSnapshot saveName ", saveName);
        mCurrentSaveName = saveName;
        PrefsUtil.putString(SaveLocalSnapshotName, saveName);
        loadPlayerSnapshot(NFGPGames.getInstance().getPlayerId(), false);
    }

    /**
     * Silent sign-in runs on each resume; when it succeeds, onConnected either notifies or reloads
     * the save.
     */
    public void onResume() {
        Logger.debug("nf_google_play_games_lib", "onResume");
        signInSilently();
    }

    private void onDisconnected() {
        Logger.debug("nf_google_play_games_lib", "onDisconnected()");
    }

    /**
     * A different account object is passed to onAccountChanged, which only notifies NFGPGames. The
     * same object leads straight to opening the current save without the list query.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Logger.debug("nf_google_play_games_lib", "onConnected(): connected to Google APIs");
        if (mSignedInAccount != googleSignInAccount) {
            mSignedInAccount = googleSignInAccount;
            onAccountChanged(googleSignInAccount);
        } else {
            doLoadPlayerSnapshot(NFGPGames.getInstance().getPlayerId());
        }
    }

    /**
     * playerId 改变之后， 重新获取存档。
     */
    public void changedPlayerSnapshot(String playerId) {
        if (!isOpenSnapshot)
            return;
        // Dropping the open snapshot and the names, the stored one too, makes the new player's
        // save be looked up again rather than the previous player's.
        mCurSnapshot = null;
        mCurrentSaveName = "";
        PrefsUtil.putString(SaveLocalSnapshotName, "");
        // forceReload true makes the list query, which runs because the stored name is now empty,
        // fetch the new player's list from the server.
        loadPlayerSnapshot(playerId, true);
    }

    /**
     * Loads nothing itself; it passes the current player id to
     * NFGPGames.notifyPlayerSnapshotChanged and logs both ids.
     */
    private void onAccountChanged(GoogleSignInAccount googleSignInAccount) {
        Logger.debug("nf_google_play_games_lib", "googleSignInAccount .getId() " + googleSignInAccount.getId());
        Logger.debug("nf_google_play_games_lib", "getPlayerId() " + NFGPGames.getInstance().getPlayerId());
        NFGPGames.getInstance().notifyPlayerSnapshotChanged(NFGPGames.getInstance().getPlayerId());
    }

    public void signInSilently() {
        Logger.debug("nf_google_play_games_lib", "signInSilently");

        // Binding the listener to the activity means it is dropped when the activity stops, so a
        // late result does not reach a stopped screen.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Logger.debug("nf_google_play_games_lib", "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Logger.debug("nf_google_play_games_lib", "signInSilently(): failure" + task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    // 获取截屏
    public Bitmap getScreenShot() {
        // Captures the view with this resource id through its drawing cache.
        View v = mActivity.findViewById(ResIds.screenshotView);// 获取要截屏的屏幕
        Bitmap bitmap = null;
        try {
            v.setDrawingCacheEnabled(true);
            //获得截屏图片
            bitmap = v.getDrawingCache();
            // The cache bitmap belongs to the view and is thrown away when the cache is disabled
            // in finally, so a copy is returned instead.
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        } catch (Exception e) {
            Logger.debug("nf_google_play_games_lib", "Failed to create screenshot", e.getMessage());
            // On failure null is returned, and writeSnapshot uses that as the cover image.
            bitmap = null;
        } finally {
            v.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * commitAndClose closes the snapshot, so it cannot be written again; the public writeSnapshot
     * reopens the committed save for that reason.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot,
                                                 byte[] data, Bitmap coverImage, String desc) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // The size check runs only in debug builds and only logs. 3145728 is 3 × 1024 × 1024
        // bytes, so a 3,200,000-byte save logs an error but is still committed.
        if (Logger.isDebug()) {
            Logger.debug("nf_google_play_games_lib", "data size：", Logger.toText(data.length));
            if (data.length >= 3145728) {
                Logger.error("nf_google_play_games_lib", "data size exceed 3145728(3M)");
            }
        }
        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setCoverImage(coverImage)
                .setDescription(desc)
                .build();

        // Commit the operation
        return mSnapshotsClient.commitAndClose(snapshot, metadataChange);
    }


    /**
     * Used after a commit to open the save again from the metadata the commit returned.
     */
    public Task<SnapshotsClient.DataOrConflict<Snapshot>> OpenSnapshot(SnapshotMetadata snapshotMetadata) {
        return mSnapshotsClient.open(snapshotMetadata);
    }


    /**
     * Launch an intent to show the saved game UI.
     */
    public void showSavedGamesUI() {
        // Marked before the picker launches; onActivityResult clears it when RC_SAVED_GAMES comes
        // back.
        ServiceLocator.getActivityController().setShowingExternalActivity(true);
        // The last argument caps the picker at 5 snapshots. The add and delete options come from
        // the channel flags.
        mSnapshotsClient.getSelectSnapshotIntent(
                mActivity.getString(StringIds.savedGamesTitle),
                isAllowAdd,
                isAllowDelete,
                5
        ).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if (task.isSuccessful()) {
                    mActivity.startActivityForResult(task.getResult(), RC_SAVED_GAMES);
                } else {
                    handleException(task.getException(), mActivity.getString(StringIds.genericError));
                }
            }
        });
    }

    /**
     * 查询 多个快照
     */
    public void loadMultipleSnapshots(SnapshotMetadataBuffer snapshots) {
        // Starts with an empty list. The caller must already have set mMultipleSnapshotsIndex to 0
        // and mMultipleSnapshotsCount to the buffer size.
        doLoadMultipleSnapshots(snapshots, SnapshotDataList.Create());
    }

    /**
     * Opens one entry at a time. Each completion listener appends one SnapshotData, advances the
     * index and starts the next entry, and the whole list is reported once at the end. Example
     * with three entries: indices 0, 1 and 2 are opened in turn, then the index becomes 3, which
     * is at least 3, so onLoadSnapshot gets a list of three. Running in sequence lets the shared
     * fields hold one entry at a time.
     */
    public void doLoadMultipleSnapshots(SnapshotMetadataBuffer snapshots, final SnapshotDataList snapshotDataList) {
        final String uniqueName = snapshots.get(mMultipleSnapshotsIndex).getUniqueName();
        // createIfNotFound is true, so a listed name that cannot be found is created instead of
        // failing.
        mSnapshotsClient.open(uniqueName, true, -1)
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        // getResult throws when the open failed, which fails this continuation so
                        // that the completion listener takes its failure branch.
                        if (!task.getResult().isConflict()) {
                            mLoadMultipleSnapshot = task.getResult().getData(); // 使用 单快照
                            try {
                                mLoadMultipleConflictSnapshot = null; // 单快照时不需要 冲突快照
                                return mLoadMultipleSnapshot.getSnapshotContents().readFully();
                            } catch (IOException e) {
                                Logger.error("nf_google_play_games_lib", "Error while reading Snapshot." + e.getMessage());
                            }
                        } else {
                            SnapshotsClient.SnapshotConflict snapshotConflict =
                                    task.getResult().getConflict();

                            // On a conflict both versions and the conflict id are kept; here they
                            // are only reported, not resolved.
                            mLoadMultipleSnapshot = snapshotConflict.getSnapshot();
                            mLoadMultipleConflictSnapshot = snapshotConflict.getConflictingSnapshot();
                            mLoadMultipleConflictId = snapshotConflict.getConflictId();
                        }
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {
                        SnapshotData snapshotData = SnapshotData.Create();
                        snapshotData.playerId = NFGPGames.getInstance().getPlayerId();
                        snapshotData.saveName = uniqueName;
                        if (task.isSuccessful()) {
                            snapshotData.status = 1;
                            // Last-modified time from the snapshot metadata, in milliseconds.
                            snapshotData.snapshotSaveTime = mLoadMultipleSnapshot.getMetadata().getLastModifiedTimestamp();
                            try {
                                byte[] currentSaveData = mLoadMultipleSnapshot.getSnapshotContents().readFully();
                                // An empty save is reported as "{}" rather than an empty string.
                                if (currentSaveData.length == 0) {
                                    snapshotData.snapshotData = "{}";
                                } else {
                                    snapshotData.snapshotData = new String(currentSaveData, StandardCharsets.UTF_8);
                                }
                                Logger.debug("nf_google_play_games_lib", "data.snapshotData ", snapshotData.snapshotData);
                            } catch (IOException e) {
                                Logger.error("nf_google_play_games_lib", "Error while reading Snapshot." + e.getMessage());
                            }
                            if (mLoadMultipleConflictSnapshot != null) {
                                try {
                                    byte[] conflictSaveData = mLoadMultipleConflictSnapshot.getSnapshotContents().readFully();
                                    if (conflictSaveData.length == 0) {
                                        snapshotData.conflictSnapshotData = "{}";
                                    } else {
                                        snapshotData.conflictSnapshotData = new String(conflictSaveData, StandardCharsets.UTF_8);
                                    }
                                    Logger.debug("nf_google_play_games_lib", "data.conflictSnapshotData ", snapshotData.conflictSnapshotData);
                                } catch (IOException e) {
                                    Logger.error("nf_google_play_games_lib", "Error while reading conflict Snapshot ." + e.getMessage());
                                }
                                snapshotData.conflictSnapshotSaveTime = mLoadMultipleConflictSnapshot.getMetadata().getLastModifiedTimestamp();
                                snapshotData.isConflict = true;
                                snapshotData.conflictId = mLoadMultipleConflictId;
                            } else {
                                snapshotData.isConflict = false;
                                snapshotData.conflictSnapshotData = "{}";
                            }
                            // Each entry is appended whether it succeeded or failed, so the list
                            // has one item per listed snapshot, in list order.
                            snapshotDataList.snapshotDatas.add(snapshotData);
                        } else {
                            Logger.error("nf_google_play_games_lib", "打开失败");
                            // A failed entry keeps its player id and save name, has "{}" for both
                            // data fields, and gets status 2.
                            snapshotData.snapshotData = "{}";
                            snapshotData.conflictSnapshotData = "{}";
                            snapshotData.status = 2;
                            snapshotDataList.snapshotDatas.add(snapshotData);
                        }
                        // Clearing the per-entry fields keeps one entry's conflict from showing up
                        // on the next.
                        mMultipleSnapshotsIndex++;
                        mLoadMultipleSnapshot = null;
                        mLoadMultipleConflictSnapshot = null;
                        mLoadMultipleConflictId = "";
                        // End of the chain: the whole SnapshotDataList is serialized and delivered
                        // once.
                        if (mMultipleSnapshotsIndex >= mMultipleSnapshotsCount){
                            NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotDataList));
                            return;
                        }
                        doLoadMultipleSnapshots(snapshots, snapshotDataList);
                    }
                });
    }

    /**
     * 获取默认 存档：没有就创建一个新的，一个就获取第一个，超过一个时显示选择界面或加载全部快照
     */
    public void loadPlayerSnapshot(String playerId, boolean forceReload) {
        // With snapshots disabled nothing is reported back to the listener.
        if (!isOpenSnapshot || mSnapshotsClient == null)
            return;

        // An empty player id is answered at once with status 2 and no server call.
        if (TextUtils.isEmpty(playerId)) {
            Logger.error("nf_google_play_games_lib", "playerId is null");
            SnapshotData snapshotData = SnapshotData.Create();
            snapshotData.playerId = playerId;
            snapshotData.status = 2;
            NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotData));
            return;
        }

        // A stored name skips the list query; only an empty stored name asks the server what
        // exists.
        if (TextUtils.isEmpty(PrefsUtil.getString(SaveLocalSnapshotName, ""))) {
            mSnapshotsClient.load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                    if (task.isSuccessful()) {
                        // Zero snapshots lead to doLoadPlayerSnapshot, which makes and stores a
                        // new random name and creates that save. One snapshot has its name stored
                        // and opened.
                        int count = task.getResult().get().getCount();
                        if (count == 0) {
                            doLoadPlayerSnapshot(playerId);
                        } else if (count == 1) {
                            mCurrentSaveName = task.getResult().get().get(0).getUniqueName();
                            PrefsUtil.putString(SaveLocalSnapshotName, mCurrentSaveName);
                            doLoadPlayerSnapshot(playerId);
                        } else {
                            // 快照有两个以上,选择界面
                            if (isShowSavedGamesUI){
                                showSavedGamesUI();
                            } else {
                                // The index and count must be set before loadMultipleSnapshots,
                                // which reads them at its first step.
                                mMultipleSnapshotsIndex = 0; //重置 Index
                                mMultipleSnapshotsCount = task.getResult().get().getCount(); // 设置好 循环次数
                                loadMultipleSnapshots(task.getResult().get());
                            }
                        }
                    } else {
                        // A failed list query is reported as status 2, with only the player id
                        // filled in.
                        Logger.error("nf_google_play_games_lib", "加载快照列表失败, " + task.getException());
                        SnapshotData snapshotData = SnapshotData.Create();
                        snapshotData.playerId = playerId;
                        snapshotData.status = 2;
                        NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotData));
                        return;
                    }
                }
            });
        } else {
            doLoadPlayerSnapshot(playerId);
        }
    }

    /**
     * Opens mCurrentSaveName, creating it if missing, and reports one SnapshotData with status 1,
     * or 2 on failure.
     */
    public void doLoadPlayerSnapshot(String playerId) {
        // When a snapshot is already open, the current name is kept. Otherwise an empty name takes
        // the stored or new one: with mCurrentSaveName empty and "p1abc" stored, "p1abc" is
        // opened. If the two names differ, the in-memory name wins and the difference is only
        // logged.
        if (mCurSnapshot != null) {
            Logger.debug("nf_google_play_games_lib", "loadSnapshotMetadataBuffer 已有快照 mCurrentSaveName ", mCurrentSaveName);
            Logger.debug("nf_google_play_games_lib", "loadSnapshotMetadataBuffer 已有快照 getUniqueName ", mCurSnapshot.getMetadata().getUniqueName());
        } else {
            String saveName = GetNewSaveName(playerId);
            if (TextUtils.isEmpty(mCurrentSaveName)) {
                mCurrentSaveName = saveName;
            } else {
                if (!mCurrentSaveName.equals(saveName))
                    Logger.debug("nf_google_play_games_lib", "快照名字不一样 ", mCurrentSaveName);
            }
        }
        Logger.debug("nf_google_play_games_lib", "loadSnapshotMetadataBuffer mCurrentSaveName ", mCurrentSaveName);
        mSnapshotsClient.open(mCurrentSaveName, true, -1)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is answered once, by the completion listener below.
                        Logger.error("nf_google_play_games_lib", "Error while opening Snapshot." + e.getMessage());
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // A clean open clears mConflictSnapshot, so a conflict from an earlier
                        // load is not reported again.
                        if (!task.getResult().isConflict()) {
                            mCurSnapshot = task.getResult().getData(); // 使用 单快照
                            try {
                                mConflictSnapshot = null; // 单快照时不需要 冲突快照
                                return mCurSnapshot.getSnapshotContents().readFully();
                            } catch (IOException e) {
                                Logger.error("nf_google_play_games_lib", "Error while reading Snapshot." + e.getMessage());
                            }
                        } else {
                            SnapshotsClient.SnapshotConflict snapshotConflict =
                                    task.getResult().getConflict();

                            // These three fields are exactly what resolvedSnapshot checks before
                            // it resolves.
                            mCurSnapshot = snapshotConflict.getSnapshot();
                            mConflictSnapshot = snapshotConflict.getConflictingSnapshot();
                            mConflictId = snapshotConflict.getConflictId();
                        }
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {
                        if (task.isSuccessful()) {
                            Logger.debug("nf_google_play_games_lib", "成功打开快照");
                            SnapshotData snapshotData = SnapshotData.Create();
                            snapshotData.status = 1;
                            snapshotData.playerId = playerId;
                            // Both times come from the snapshot metadata, so the caller can
                            // compare the two copies by time.
                            snapshotData.snapshotSaveTime = mCurSnapshot.getMetadata().getLastModifiedTimestamp();
                            snapshotData.saveName = mCurrentSaveName;
                            try {
                                byte[] currentSaveData = mCurSnapshot.getSnapshotContents().readFully();
                                if (currentSaveData.length == 0) {
                                    snapshotData.snapshotData = "{}";
                                } else {
                                    snapshotData.snapshotData = new String(currentSaveData, StandardCharsets.UTF_8);
                                }
                                Logger.debug("nf_google_play_games_lib", "data.snapshotData ", snapshotData.snapshotData);
                            } catch (IOException e) {
                                Logger.error("nf_google_play_games_lib", "Error while reading Snapshot." + e.getMessage());
                            }

                            // Both versions go to the caller, which can then pick one and call
                            // resolvedSnapshot with isServer set to match.
                            if (mConflictSnapshot != null) {
                                try {
                                    byte[] conflictSaveData = mConflictSnapshot.getSnapshotContents().readFully();
                                    if (conflictSaveData.length == 0) {
                                        snapshotData.conflictSnapshotData = "{}";
                                    } else {
                                        snapshotData.conflictSnapshotData = new String(conflictSaveData, StandardCharsets.UTF_8);
                                    }
                                    Logger.debug("nf_google_play_games_lib", "data.conflictSnapshotData ", snapshotData.conflictSnapshotData);
                                } catch (IOException e) {
                                    Logger.error("nf_google_play_games_lib", "Error while reading conflict Snapshot ." + e.getMessage());
                                }
                                snapshotData.conflictSnapshotSaveTime = mConflictSnapshot.getMetadata().getLastModifiedTimestamp();
                                snapshotData.isConflict = true;
                                snapshotData.conflictId = mConflictId;

                                NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotData));
                                return;
                            } else {
                                snapshotData.isConflict = false;
                                snapshotData.conflictSnapshotData = "{}";

                                NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotData));
                                return;
                            }
                        } else {
                            Logger.error("nf_google_play_games_lib", "打开失败," + task.getException());
                            SnapshotData snapshotData = SnapshotData.Create();
                            snapshotData.playerId = playerId;
                            // The failure report still carries the name that was tried.
                            snapshotData.saveName = mCurrentSaveName;
                            snapshotData.status = 2;


                            NFGPGames.getInstance().getGPGameListener().onLoadSnapshot(JsonParser.toJson(snapshotData));
                            return;
                        }
                    }
                });
    }


    /**
     * Refuses with status 2 when no snapshot is open or a write or resolve is running. Otherwise
     * it commits the UTF-8 text with a screenshot cover and a dated description. It then reopens
     * the save from the returned metadata and makes that the new mCurSnapshot, so the next write
     * has an open snapshot. The result carries callBackName so the game can match it to its
     * request.
     */
    public void writeSnapshot(String saveData, final String callBackName) {
        if (mCurSnapshot != null) {
            // The flag is raised before any asynchronous work; each completion and exception path
            // below lowers it.
            if (!isWriteBytes) {
                isWriteBytes = true;
            }else{
                Logger.error("nf_google_play_games_lib", "writeSnapshot is WriteBytes");
                SnapshotResult result = SnapshotResult.Create();
                result.callBackName = callBackName;
                result.status = 2; // 写入失败回调失败
                NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
                return;
            }
        }else{
            Logger.error("nf_google_play_games_lib", "screenshot is null");
            SnapshotResult result = SnapshotResult.Create();
            result.callBackName = callBackName;
            result.status = 2; // 写入失败回调失败
            NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
            return;
        }
        
        byte[] data = saveData.getBytes(StandardCharsets.UTF_8);
        Date now = new Date();
        // "hh" is a 12-hour field with no AM/PM marker, so a save at 14:05:09 is shown as
        // 02:05:09, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss");
        // Produces text like "Save date:<date> :02:05:09", then a newline and " Save Name:<name>".
        String description = "Save date:" + formatter.format(now) + "\n Save Name:" + mCurrentSaveName;

        Logger.debug("nf_google_play_games_lib", "saveData ", saveData);
        try {
            writeSnapshot(mCurSnapshot, data, getScreenShot(), description)
                    .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                        @Override
                        public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                            Logger.debug("nf_google_play_games_lib", "writeSnapshot Complete");
                            if (task.isSuccessful()) {
                                try {
                                    // The commit closed mCurSnapshot, so the committed save is
                                    // opened again to have a writable snapshot.
                                    OpenSnapshot(task.getResult())
                                            .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                                                @Override
                                                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                                                    // The flag is lowered whether the reopen worked or
                                                    // not, so a failed reopen does not block later
                                                    // writes.
                                                    isWriteBytes = false;
                                                    SnapshotResult result = SnapshotResult.Create();
                                                    result.callBackName = callBackName;
                                                    // A conflict on reopen counts as failure, and
                                                    // mCurSnapshot is not replaced.
                                                    if (task.isSuccessful() && !task.getResult().isConflict()) {
                                                        result.status = 1; // 写入成功时 回调成功
                                                        mCurSnapshot = task.getResult().getData(); // 使用 单快照
                                                    } else {
                                                        result.status = 2; // 写入失败回调失败
                                                    }
                                                    NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
                                                    return;
                                                }
                                            });
                                } catch (Exception e) {
                                    isWriteBytes = false;
                                    Logger.error("nf_google_play_games_lib", e.toString());
                                    SnapshotResult result = SnapshotResult.Create();
                                    result.callBackName = callBackName;
                                    result.status = 2; // 写入失败回调失败
                                    NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
                                    return;
                                }
                            } else {
                                isWriteBytes = false;
                                SnapshotResult result = SnapshotResult.Create();
                                result.callBackName = callBackName;
                                result.status = 2; // 写入失败回调失败
                                NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
                                return;
                            }
                        }
                    });
        } catch (Exception e) {
            isWriteBytes = false;
            Logger.error("nf_google_play_games_lib", e.toString());
            SnapshotResult result = SnapshotResult.Create();
            result.callBackName = callBackName;
            result.status = 2; // 写入失败回调失败
            NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
            return;
        }

    }


    /**
     * isServer 为 true 时使用冲突快照，否则使用当前快照 解决冲突
     */
    public void resolvedSnapshot(final boolean isServer, final String callBackName) {
        // Needs the conflict state left by doLoadPlayerSnapshot; without all three parts it
        // reports status 2 and does nothing.
        if (mConflictSnapshot == null || TextUtils.isEmpty(mConflictId) || mCurSnapshot == null){
            Logger.error("nf_google_play_games_lib", "resolvedSnapshot is null");
            SnapshotResult result = SnapshotResult.Create();
            result.callBackName = callBackName;
            result.status = 2; // 写入失败回调失败
            NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
            return;
        }
        // A write or resolve already in flight makes this call fail at once instead of racing it.
        if (isWriteBytes){
            Logger.error("nf_google_play_games_lib", "resolvedSnapshot is WriteBytes");
            SnapshotResult result = SnapshotResult.Create();
            result.callBackName = callBackName;
            result.status = 2; // 写入失败回调失败
            NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
            return;
        }
        isWriteBytes = true;
        // isServer false resolves with the current snapshot, and true with the conflicting one.
        mTeamSnapshot = mCurSnapshot;
        if(isServer){
            mTeamSnapshot = mConflictSnapshot;
        }
        // The stored conflict id tells the service which conflict the chosen snapshot settles.
        mSnapshotsClient.resolveConflict(mConflictId, mTeamSnapshot)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        // The resolve is over whatever its outcome, so later writes are not blocked.
                        isWriteBytes = false;
                        SnapshotResult result = SnapshotResult.Create();
                        result.callBackName = callBackName;

                        if (task.isSuccessful()) {
                            result.status = 1;// 写入成功时 回调成功
                            // The resolve can itself return a new conflict; that is reported as
                            // status 2, and the stored conflict fields are left unchanged.
                            if (!task.getResult().isConflict()) {
                                // Clearing the conflict state makes a second resolve fail until a
                                // new conflict is loaded, and the resolved snapshot becomes the
                                // one later writes use.
                                mConflictId = "";
                                mConflictSnapshot = null;
                                mCurSnapshot = task.getResult().getData(); // 使用 单快照
                                isWriteBytes = false;

                                try {
                                    // The resolved contents come back in the result, so the caller
                                    // has the winning save without loading it again.
                                    byte[] currentSaveData = mCurSnapshot.getSnapshotContents().readFully();
                                    if (currentSaveData.length == 0) {
                                        result.snapshotData = "{}";
                                    } else {
                                        result.snapshotData = new String(currentSaveData, StandardCharsets.UTF_8);
                                    }
                                    Logger.debug("nf_google_play_games_lib", "result.snapshotData ", result.snapshotData);
                                } catch (IOException e) {
                                    Logger.error("nf_google_play_games_lib", "Error while reading Snapshot." + e.getMessage());
                                }

                            } else {
                                Logger.error("nf_google_play_games_lib", "resolvedSnapshot Or conflict !!!!");
                                result.status = 2;
                            }
                        } else {
                            result.status = 2;// 写入失败回调失败
                        }

                        NFGPGames.getInstance().getGPGameListener().onSnapshotResult(JsonParser.toJson(result));
                        return;
                    }
                });

    }
}
