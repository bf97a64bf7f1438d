/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Saved games by unique name. Opening a save that another device committed since it was last
 * opened here gives a conflict (this device's version and the other), which resolveConflict
 * settles with the version it is given. commitAndClose saves a snapshot once.
 */
public class SnapshotsClient {
    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflicting;
        private final String conflictId;

        SnapshotConflict(Snapshot snapshot, Snapshot conflicting, String conflictId) {
            this.snapshot = snapshot;
            this.conflicting = conflicting;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflicting;
        }

        public String getConflictId() {
            return conflictId;
        }
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    private static class Save {
        byte[] bytes = new byte[0];
        long modified = System.currentTimeMillis();
        byte[] otherDevice;
        long otherModified;
        String conflictId;
    }

    private final Map<String, Save> saves = new LinkedHashMap<>();

    /** Another device of the player commits this save: the next open here is a conflict. */
    public synchronized void commitFromOtherDevice(String uniqueName, byte[] bytes) {
        // This method has no counterpart on the real client.
        Save save = saves.computeIfAbsent(uniqueName, k -> new Save());
        save.otherDevice = bytes.clone();
        save.otherModified = System.currentTimeMillis();
    }

    private static <T> Task<T> signedOut() {
        return PlayGames.signedIn ? null : Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
    }

    public synchronized Task<DataOrConflict<Snapshot>> open(String uniqueName, boolean createIfNotFound, int conflictPolicy) {
        Task<DataOrConflict<Snapshot>> failed = signedOut();
        if (failed != null) {
            return failed;
        }
        Save save = saves.get(uniqueName);
        if (save == null) {
            if (!createIfNotFound) {
                return Task.forException(new ApiException(26570, "Snapshot not found"));
            }
            save = new Save();
            saves.put(uniqueName, save);
        }
        Snapshot mine = new Snapshot(new SnapshotMetadata(uniqueName, save.modified), save.bytes);
        // A conflict is returned whatever conflictPolicy asks for, whereas the real client settles
        // it by itself under any policy other than manual.
        if (save.otherDevice != null) {
            save.conflictId = UUID.randomUUID().toString();
            Snapshot theirs = new Snapshot(new SnapshotMetadata(uniqueName, save.otherModified), save.otherDevice);
            return Task.forResult(new DataOrConflict<>(null, new SnapshotConflict(mine, theirs, save.conflictId)));
        }
        return Task.forResult(new DataOrConflict<>(mine, null));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, -1);
    }

    /**
     * The change is never read here, so a new description, cover image or played time is not
     * stored as the real client stores it.
     */
    public synchronized Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        Save save = saves.get(snapshot.getMetadata().getUniqueName());
        try {
            if (save == null) {
                throw new IOException("no such save");
            }
            save.bytes = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Task.forException(new ApiException(26572, "Snapshot contents unavailable"));
        }
        save.modified = System.currentTimeMillis();
        closeContents(snapshot);
        return Task.forResult(new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), save.modified));
    }

    private static void closeContents(Snapshot snapshot) {
        snapshot.getSnapshotContents().closed = true;
    }

    public synchronized Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        for (Map.Entry<String, Save> entry : saves.entrySet()) {
            Save save = entry.getValue();
            if (conflictId != null && conflictId.equals(save.conflictId)) {
                try {
                    save.bytes = snapshot.getSnapshotContents().readFully();
                } catch (IOException e) {
                    return Task.forException(new ApiException(26572, "Snapshot contents unavailable"));
                }
                save.modified = System.currentTimeMillis();
                save.otherDevice = null;
                save.conflictId = null;
                return Task.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(entry.getKey(), save.modified), save.bytes), null));
            }
        }
        return Task.forException(new ApiException(26575, "No such conflict"));
    }

    public synchronized Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        Task<AnnotatedData<SnapshotMetadataBuffer>> failed = signedOut();
        if (failed != null) {
            return failed;
        }
        List<SnapshotMetadata> items = new ArrayList<>();
        for (Map.Entry<String, Save> entry : saves.entrySet()) {
            items.add(new SnapshotMetadata(entry.getKey(), entry.getValue().modified));
        }
        return Task.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(items)));
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        // The add, delete and maximum-count arguments are dropped here, while the real selection
        // screen uses them for its buttons and to limit the list.
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("com.google.android.gms.games.TITLE", title));
    }
}
