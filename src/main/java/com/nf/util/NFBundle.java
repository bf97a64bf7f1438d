package com.nf.util;

import android.os.Bundle;

import pool.ObjectPool;
import pool.Poolable;

/**
 * A pooled event-parameter Bundle with an optional event type. Take one with obtain or a
 * one-pair factory and give it back with recycle once every receiver has used it.
 */
public class NFBundle extends Poolable {
    public String type;
    private final Bundle bundle = new Bundle();

    public static NFBundle obtain() {
        return ObjectPool.obtain(NFBundle.class);
    }

    public static NFBundle create(String key, String value) {
        NFBundle nfBundle = obtain();
        nfBundle.putString(key, value);
        return nfBundle;
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putFloat(String key, float value) {
        bundle.putFloat(key, value);
    }

    public void putDouble(String key, double value) {
        bundle.putDouble(key, value);
    }

    /**
     * Puts a JSON value under its own type: numbers, booleans and text as such, anything else as
     * its text.
     */
    public void putObject(String key, Object value) {
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Number) {
            bundle.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else {
            bundle.putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void Clear() {
        bundle.clear();
        type = null;
    }

    public void recycle() {
        ObjectPool.recycle(this);
    }
}
