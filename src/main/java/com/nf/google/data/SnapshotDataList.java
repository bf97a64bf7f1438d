/*
 * A pooled container whose snapshotDatas field maps to the JSON key of the same name. Create takes
 * an instance from ObjectPool and gives it a fresh empty list. Clear recycles every entry through
 * its own ToRecycle before emptying the list, so entries must not be used once their container is
 * cleared.
 */
package com.nf.google.data;

import java.util.ArrayList;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class SnapshotDataList extends Poolable
{
    @JsonField(name = "snapshotDatas")
    public ArrayList<SnapshotData> snapshotDatas;

    public static SnapshotDataList Create(){
        SnapshotDataList s = ObjectPool.obtain(SnapshotDataList.class);
        // The list is replaced on every Create, so a reused instance never keeps a list from an
        // earlier use.
        s.snapshotDatas = new ArrayList<SnapshotData>();
        return s;
    }

    public static void Recycle(SnapshotDataList s){
        ObjectPool.recycle(s);
    }

    @Override
    public void Clear()
    {
        if (snapshotDatas != null)
        {
            if (snapshotDatas.size() > 0)
            {
                for (SnapshotData data : snapshotDatas)
                {
                    data.ToRecycle();
                }
                snapshotDatas.clear();
            }
        }
    }

    public void ToRecycle()
    {
        ObjectPool.recycle(this);
    }
}
