/*
 * Base for the SDK adapters. Every lifecycle and init hook is an empty default that subclasses
 * override as needed, and the class holds the shared activity, init flag, debug flag and parameter
 * data.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import util.StringUtils;

import json.JsonObject;

public class BaseAdapter extends LogAdapter {

    protected boolean isInit = false;
    protected boolean _isDebug;
    protected Activity mActivity;
    protected String mParameterChannel = "";
    private String mParameter = "";
    protected JsonObject mParaObject;

    public Activity GetActivity() {
        return mActivity;
    }

    public String GetParameterChannel() {
        // Built once and cached: with channel cn the result is _cn. An empty channel still gives
        // _, which is not empty, so later changes to mParameterChannel are not picked up.
        if (StringUtils.isEmpty(mParameter))
            mParameter = "_" + mParameterChannel;
        return mParameter;
    }

    @Deprecated
    public void initApplication(Application app) {
    }

    public void Init(Application app) {
    }

    public void Init(Activity activity) {

    }

    public void Init() {

    }

    public void init(Application app) {

    }

    public void init(Activity activity) {

    }

    public void initSdk(){

    }

    public void onNewIntent(Intent intent) {

    }

    public void onResume(Bundle bundle) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void handlePushData(boolean isClick) {

    }

    public void myHandleMessage(Message msg) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onDestroy() {
        // Subclasses that override this should call super so the activity reference is dropped.
        mActivity = null;
    }

    public JsonObject ParaObject(){return mParaObject;}
}
