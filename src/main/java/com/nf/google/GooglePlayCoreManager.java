package com.nf.google;

import android.app.Activity;
import android.content.Intent;

import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.google.review.NFReview;
import com.nf.notification.NFNotification;

import app.activity.MarketLauncher;
import app.update.InAppUpdater;

/**
 * The Play Core library ("nf_google_play_core_lib", loaded by AdapterManager.loadGooglePlayCore):
 * takes "GooglePlayCore_customMethod" messages for the in-app update, the review and the store
 * page, and hands the update flow's result (99007) to the updater.
 */
public class GooglePlayCoreManager extends BaseAdapter {
    private static GooglePlayCoreManager instance;
    public final InAppUpdater updater = new InAppUpdater();
    public final NFReview review = new NFReview();

    public static GooglePlayCoreManager getInstance() {
        if (instance == null) {
            instance = new GooglePlayCoreManager();
        }
        return instance;
    }

    @Override
    public void Init(Activity activity) {
        mActivity = activity;
        if (!isInit) {
            isInit = true;
            NFNotification.Subscribe("GooglePlayCore_customMethod", this, "customMethod");
        }
    }

    private void customMethod(NFEvent event) {
        switch (event.mType) {
            case "appUpdate":
                updater.checkForFlexibleUpdate(mActivity);
                break;
            case "GotoReview":
            case "gotoReview":
                review.gotoReview(mActivity);
                break;
            case "launchMarket":
                MarketLauncher.getInstance().openStorePage(mActivity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99007) {
            updater.onUpdateResult(requestCode, resultCode, data);
        }
    }

    /**
     * A flexible update that finished downloading while the app was away asks to install.
     */
    @Override
    public void onResume() {
        if (mActivity != null) {
            updater.requestImmediateUpdate(mActivity);
        }
    }
}
