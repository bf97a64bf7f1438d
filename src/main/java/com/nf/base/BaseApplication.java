/*
 * Application base that sets a WebView data-directory suffix while the base context is attached.
 * onCreate then initialises preferences, channel data and AppInitializer, attaches the process
 * lifecycle owner, starts settings and fetches remote config, in that order.
 */
package com.nf.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import startup.AppInitializer;
import util.ChannelManager;
import util.PrefsUtil;

import service.ServiceLocator;

public class BaseApplication extends Application {
    public void configureWebViewSuffix() {
        // setDataDirectorySuffix exists only from API 28, and it must be called before any WebView
        // is created in the process. Calling it from attachBaseContext makes it come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("my_suffix");

        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        configureWebViewSuffix();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtil.init(this);
        ChannelManager.init(this);
        AppInitializer.init(this);
        ProcessLifecycleOwner.get().attach(this);
        ServiceLocator.getSettings().start();
        ServiceLocator.getRemoteConfig().fetch();
    }

}
