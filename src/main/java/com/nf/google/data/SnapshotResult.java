/*
 * A pooled result record with a callback name, an integer status and snapshot text, each mapped to
 * a JSON key of the same name. Instances are taken from and returned to ObjectPool.
 */
package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class SnapshotResult extends Poolable
{
    @JsonField(name = "callBackName")
    public String callBackName;

    @JsonField(name = "status")
    public int status;


    @JsonField(name = "snapshotData")
    public String snapshotData;

    public static SnapshotResult Create(){
        SnapshotResult s = ObjectPool.obtain(SnapshotResult.class);
        // Create and Clear apply the same defaults, with empty strings rather than null, so a
        // reused instance never shows values from its last use.
        s.status = 0;
        s.callBackName = "";
        s.snapshotData = "";
        return s;
    }

    public static void Recycle(SnapshotResult s){
        ObjectPool.recycle(s);
    }

    @Override
    public void Clear()
    {
        status = 0;
        callBackName = "";
        snapshotData = "";
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }
}
