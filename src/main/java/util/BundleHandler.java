package util;

import android.os.Bundle;

import java.util.ArrayDeque;

/**
 * A small pool of Bundles for handler messages: obtain one, and recycle it once handled.
 */
public final class BundleHandler {
    private static final ArrayDeque<Bundle> POOL = new ArrayDeque<>();

    private BundleHandler() {
    }

    public static synchronized Bundle obtain() {
        Bundle bundle = POOL.poll();
        return bundle != null ? bundle : new Bundle();
    }

    public static synchronized void recycle(Bundle bundle) {
        if (bundle != null && POOL.size() < 32) {
            bundle.clear();
            POOL.push(bundle);
        }
    }
}
