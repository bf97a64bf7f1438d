/*
 * After the inherited AppApplication and BaseApplication startup, calls AppInitializer.init again
 * with this application and then initialises Adjust.
 */
package com.nf.demo;

import app.nf.adjust.AdjustManager;

import com.nf.base.AppApplication;

import startup.AppInitializer;

public class MyApplication extends AppApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        AdjustManager.initialize(this);
    }
}
