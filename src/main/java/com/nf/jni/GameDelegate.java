package com.nf.jni;

/**
 * The game's delegate for the bridge calls it handles itself; null until the game layer registers
 * it (com.nf.service.JniService.init).
 */
public final class GameDelegate {
    private static JniBase delegate;

    private GameDelegate() {
    }

    public static JniBase getDelegate() {
        return delegate;
    }

    static void setDelegate(JniBase jniBase) {
        delegate = jniBase;
    }
}
