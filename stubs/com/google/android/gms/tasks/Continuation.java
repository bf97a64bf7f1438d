/* Stand-in for play-services-tasks (an AAR). */
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
