/*
 * A pooled sign-in result that reaches the game as JSON under its JsonField keys. Take one with
 * obtain and fill it. Give it back with ToRecycle, which resets it through Clear to state 0 and
 * empty strings before another obtain can return it.
 */
package gamedata;

import json.JsonField;
import json.JsonParser;

import pool.ObjectPool;
import pool.Poolable;

/**
 * The sign-in result sent to the game: state 1 signed in, 2 failed.
 */
public class PlayerLoginInfo extends Poolable {
    @JsonField(name = "state")
    public int state;
    @JsonField(name = "displayName")
    public String displayName = "";
    @JsonField(name = "playerId")
    public String playerId = "";

    public static PlayerLoginInfo obtain() {
        return ObjectPool.obtain(PlayerLoginInfo.class);
    }

    @Override
    public void Clear() {
        state = 0;
        displayName = "";
        playerId = "";
    }

    public void ToRecycle() {
        ObjectPool.recycle(this);
    }

    @Override
    public String toString() {
        return JsonParser.toJson(this);
    }
}
