package com.nf.google.review;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import app.activity.MarketLauncher;
import util.Logger;

/**
 * Opens the Play in-app review flow. If the review info cannot be obtained, it opens the store
 * page instead.
 */
public class NFReview {
    ReviewManager mReviewManager;
    ReviewInfo reviewInfo;

    public void gotoReview(Activity activity) {
        //init
        try {
            // Created on the first call and reused after that.
            if (mReviewManager == null) {
                mReviewManager = ReviewManagerFactory.create(activity);
            }

            //预加载
            Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        reviewInfo = task.getResult();
                        // Must stay after the assignment above, because launchGoogle reads the
                        // reviewInfo field.
                        launchGoogle(activity);

                    } else {
                        Logger.debug("NFReview Connection failed");
                        // Any failure to get review info sends the user to the store page, not to
                        // nothing.
                        MarketLauncher.getInstance().openStorePage(activity);
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            MarketLauncher.getInstance().openStorePage(activity);
        }
    }

    /**
     * Only reached after a successful request has filled reviewInfo.
     */
    private void launchGoogle(Activity activity) {
        Task<Void> flow = mReviewManager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The flow has finished. The API does not indicate whether the user
                // reviewed or not, or even whether the review dialog was shown. Thus, no
                // matter the result, we continue our app flow.
                Logger.debug("NFReview Successful");
            }
        });
    }

}
