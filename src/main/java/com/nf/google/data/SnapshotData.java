/*
 * Pooled record of a saved-game result: the player id, save name, save text and save time,
 * alongside an isConflict flag and the conflictId, conflictSnapshotData and
 * conflictSnapshotSaveTime fields. Create calls Clear, so every field starts as an empty string,
 * zero or false.
 */
package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class SnapshotData extends Poolable {

    @JsonField(name = "isConflict")
    public boolean isConflict;

    @JsonField(name = "playerId")
    public String playerId;

    @JsonField(name = "snapshotData")

    public String snapshotData;

    @JsonField(name = "conflictSnapshotData")
    public String conflictSnapshotData;

    @JsonField(name = "conflictId")

    public String conflictId;

    @JsonField(name = "snapshotSaveTime")
    public long snapshotSaveTime;

    @JsonField(name = "conflictSnapshotSaveTime")
    public long conflictSnapshotSaveTime;

    /**
     * No status constants are defined here, unlike the other replies; Clear resets it to 0.
     */
    @JsonField(name = "status")
    public int status;
    @JsonField(name = "saveName")
    public String saveName;


    public static SnapshotData Create() {
        SnapshotData snapshotData = ObjectPool.obtain(SnapshotData.class);
        snapshotData.Clear();
        return snapshotData;
    }

    public static void Recycle(SnapshotData snapshotData) {
        ObjectPool.recycle(snapshotData);
    }

    @Override
    public void Clear() {
        isConflict = false;
        playerId = "";
        snapshotData = "";
        conflictSnapshotData = "";
        conflictId = "";
        snapshotSaveTime = 0;
        conflictSnapshotSaveTime = 0;
        status = 0;
        saveName = "";
    }

    public void ToRecycle() {
        Recycle(this);
    }

}
