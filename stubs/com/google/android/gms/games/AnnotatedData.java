/*
 * Stand-in for Google Play Games v2 (an AAR): one signed-in player on the device, leaderboards and
 * saved games kept in memory for the process. See PlayGames.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
