/* Stand-in for play-services-tasks (an AAR). */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
