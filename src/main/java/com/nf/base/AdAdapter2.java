/*
 * Holds readiness, load and shown state as public flags that callers set directly. The consent and
 * fallback queries always answer false, and release and init2 do nothing.
 */
package com.nf.base;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import callback.Callback;

public class AdAdapter2 extends BaseAdapter {
    public boolean ready;

    public boolean isReady() {
        return ready;
    }

    public boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Whether the user consented to personalised ads.
     */
    public boolean hasConsent() {
        return false;
    }

    public boolean isFallback() {
        return false;
    }

    public boolean shown = false;

    public void release() {
    }

    public void init2(Activity activity, int providerId, Callback callback) {
    }
}
