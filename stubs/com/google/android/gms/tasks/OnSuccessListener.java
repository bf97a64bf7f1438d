/* Stand-in for play-services-tasks (an AAR). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
