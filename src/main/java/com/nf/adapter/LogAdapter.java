/*
 * Passes a version name to ReflectUtil.logVersion, but only while Logger reports debug mode.
 */
package com.nf.adapter;

import util.Logger;
import util.ReflectUtil;

public class LogAdapter {

    public void LogVersionName(String key, String versionName) {
        if (Logger.isDebug())
            ReflectUtil.logVersion(key, versionName);
    }

}
