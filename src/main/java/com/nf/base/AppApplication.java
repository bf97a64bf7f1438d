/*
 * Publishes the application instance statically once the base startup in onCreate has completed.
 */
package com.nf.base;

import android.app.Application;

public class AppApplication extends BaseApplication {
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
