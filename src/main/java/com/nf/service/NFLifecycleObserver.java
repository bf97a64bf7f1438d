/*
 * Measures how long the app stays in the background and hands that span to the ad controller on
 * return, so it can decide on an interstitial.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import util.Logger;

import service.ServiceLocator;

public class NFLifecycleObserver implements DefaultLifecycleObserver {
    public long pauseTime = 0;
    public long resumeTime = 0;
    public boolean paused = false;

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.info("nf_common_lib", "LifecycleObserver onResume");
        // Report how long the app stayed paused
        if (paused) {
            resumeTime = System.currentTimeMillis();
            // Elapsed milliseconds since onPause, e.g. paused at 10000 and resumed at 13500 gives
            // 3500.
            long time = resumeTime - pauseTime;
            ServiceLocator.getActivityController().tryShowInterstitial(time);
            pauseTime = 0;
        }
        paused = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.info("nf_common_lib", "LifecycleObserver onPause");
        // A pause while an ad is showing is not recorded, so the resume that follows it skips
        // tryShowInterstitial.
        if (!ServiceLocator.getActivityController().isShowingAd()) {
            pauseTime = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.info("nf_common_lib", "LifecycleObserver onDestroy");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.info("nf_common_lib", "LifecycleObserver onStart");
    }
}
