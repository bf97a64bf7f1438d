/*
 * Activity that hands its lifecycle, activity-result, new-intent and permission events to the
 * controller from ServiceLocator. onCreate first initialises the services and then registers the
 * controller with two callbacks: messages go to myHandleMessage, and results go to onResume2,
 * which reaches the reflected EnterForeground call. The media-picker launcher is registered as a
 * field and the permission launcher in onCreate. Both are then handed to the media service and
 * PermissionHelper.
 */
package com.nf.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import util.Logger;
import util.ReflectUtil;

import callback.ActivityCallback;
import callback.ResultListener;

import service.ServiceLocator;

import permission.PermissionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseActivity extends ComponentActivity {
    /**
     * Registered during construction because the Activity Result API needs registration before the
     * activity reaches STARTED. The picked Uri, which is null when the user cancels, is passed to
     * onPickedMedia.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> mPickerMedia = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            BaseActivity::onPickedMedia);

    /**
     * Static so it can serve as a method reference in the field initializer. When no picker
     * callback is set, the result is dropped.
     */
    private static void onPickedMedia(Uri uri) {
        if (ServiceLocator.getMediaService().getPickerCallback() != null) {
            ServiceLocator.getMediaService().getPickerCallback().onPicked(uri);
        }
    }

    /**
     * Cached reflected method. It stays null until an enterForeground call finds it, and a failed
     * lookup is retried on the next call.
     */
    Method mEnterForeground = null;
    String classNameUnitySendMessage = "com.nf.service.UnitySendMessage";
    String staticMethodName_EnterForeground = "EnterForeground";

    public void closeSplash() {
        ServiceLocator.getActivityController().scheduleHideImage();
    }

    // Looks up the static UnitySendMessage.EnterForeground method once and invokes it.
    public void enterForeground() {
        try {
            if (mEnterForeground == null) {
                mEnterForeground = ReflectUtil.getMethod(classNameUnitySendMessage, staticMethodName_EnterForeground, String.class);
            }
            if (mEnterForeground != null) {
                // The method is static, so Method.invoke ignores the receiver; the only argument
                // is an empty string.
                mEnterForeground.invoke(this, "");
            }

        } catch (IllegalAccessException e) {
            Logger.error("enterForeground IllegalAccessException error =" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.error("enterForeground InvocationTargetException error =" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void myHandleMessage(Message msg) {
        Logger.debug("myHandleMessage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getActivityController().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any ServiceLocator getter below, because the controller and media
        // service are used straight afterwards.
        ServiceLocator.initServices();
        // The anonymous callbacks let subclasses react through myHandleMessage and onResume2
        // without knowing the controller.
        ServiceLocator.getActivityController().init(this, new ActivityCallback() {
            @Override
            public void onMessage(Message msg) {
                BaseActivity.this.myHandleMessage(msg);
            }
        }, new ResultListener() {
            @Override
            public void onResult(Object result) {
                BaseActivity.this.onResume2();
            }
        });
        ServiceLocator.getMediaService().setPickerLauncher(mPickerMedia);
        // Registered in onCreate, which is still before STARTED. PermissionHelper::onResult
        // receives the grant map.
        PermissionHelper.setLauncher(
                registerForActivityResult(
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        PermissionHelper::onResult));
    }

    @Override
    public void onDestroy() {
        Logger.debug("app onDestroy");
        // The controller is torn down before super.onDestroy runs.
        ServiceLocator.getActivityController().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ServiceLocator.getActivityController().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceLocator.getActivityController().pauseAdapters();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ServiceLocator.getActivityController().handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceLocator.getActivityController().resumeAdapters();
    }

    public void onResume2() {
        enterForeground();
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.getActivityController().onStart();
    }

    public void onStarted() {

    }

    @Override
    public void onStop() {
        super.onStop();
        ServiceLocator.getActivityController().onStop();
    }

    public void renderView() {
        ServiceLocator.getActivityController().createSplashImage();
    }

    public void showAd(int adType, String eventType, int width, int height) {

    }

    public void showAdInspector(View view) {
        // The inspector opens only when both the ad manager and its ad base exist. The button is
        // hidden only in that case.
        if (ServiceLocator.getAdManager() != null && ServiceLocator.getAdManager().GetAdBase() != null) {
            ServiceLocator.getAdManager().GetAdBase().ShowAdInspector();
            ServiceLocator.getActivityController().setButtonVisible(false);
        }
    }

    public void showSplash() {
        ServiceLocator.getActivityController().scheduleSplashImage();
    }
}
