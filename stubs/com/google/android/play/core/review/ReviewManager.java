/*
 * Stand-in for Play in-app review (an AAR). The review flow needs the Play Store app: without it
 * the request fails; with it the flow completes (the dialog may or may not show, as the real API
 * never tells).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private final Context context;
    public static int launchedFlows;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Task.forException(new IllegalStateException("Play Store app is not installed"));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launchedFlows++;
        System.out.println("[play review] review flow launched");
        return Task.forResult(null);
    }
}
