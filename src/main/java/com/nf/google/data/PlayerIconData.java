/*
 * Pooled reply to an icon request: the player id, the Base64 icon text on success, and status 1
 * for success, 2 for failure, 0 when unset.
 */
package com.nf.google.data;

import json.JsonField;

import pool.ObjectPool;
import pool.Poolable;

public class PlayerIconData extends Poolable {
    public static final int Success = 1;
    public static final int Fail = 2;

    @JsonField(name = "callBackName")
    public String callBackName;

    @JsonField(name = "playerId")
    public String playerId;

    @JsonField(name = "playerIcon")
    public String playerIcon;

    @JsonField(name = "status")
    public int status;

    /**
     * Create clears the object, so a reused instance carries no icon or id from an earlier reply.
     */
    public static PlayerIconData Create() {
        PlayerIconData playerIconData = ObjectPool.obtain(PlayerIconData.class);
        playerIconData.Clear();
        return playerIconData;
    }

    public static void Recycle(PlayerIconData playerIconData) {
        ObjectPool.recycle(playerIconData);
    }

    @Override
    public void Clear() {
        callBackName = "";
        playerId = "";
        playerIcon = "";
        status = 0;
    }

    public void ToRecycle() {
        Recycle(this);
    }
}
