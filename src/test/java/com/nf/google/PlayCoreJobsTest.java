/*
 * Checks in-app review and app update behaviour after Play Core has loaded, which
 * startWithPlayCore waits 3100 ms of app time for. Review runs the in-app flow when the Play Store
 * package is installed and otherwise opens the store page. Update prompts depend on either the
 * remote value app_update_long or the store version code, both set before start.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.play.core.review.ReviewManager;
import com.nf.jni.JniService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import support.AppTest;
import util.PrefsUtil;

public class PlayCoreJobsTest extends AppTest {
    private void startWithPlayCore() {
        start(null);
        idle(3100);
    }

    @Test
    public void reviewRunsTheFlowWhenThePlayStoreIsThere() {
        // Installing a package named com.android.vending before start is what leads review to run
        // the in-app flow instead of opening the store page.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        startWithPlayCore();
        JniService.customMethod("GotoReview", "");
        idle(100);
        // launchedFlows counts in-app review flows that were started, and exactly one is expected.
        assertEquals(1, ReviewManager.launchedFlows);
    }

    @Test
    public void reviewWithoutThePlayStoreOpensTheStorePage() {
        startWithPlayCore();
        JniService.customMethod("GotoReview", "");
        idle(100);
        // Without that package, review starts an ACTION_VIEW intent for the app's store page and
        // starts no review flow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.hungryfish.go.io.game", intent.getDataString());
        assertEquals(0, ReviewManager.launchedFlows);
    }

    @Test
    public void updateValue3ShowsTheDialogWhoseConfirmOpensTheUrl() {
        // When app_update_long is published as 3 before start, an alert dialog appears after the
        // extra second of idle time, and its positive button opens the store page.
        FirebaseRemoteConfig.getInstance().publish(Collections.singletonMap("app_update_long", "3"));
        startWithPlayCore();
        idle(1000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.hungryfish.go.io.game", intent.getDataString());
    }

    @Test
    public void anAvailableUpdateStartsTheFlowAndItsResultComesBack() {
        // A store version code of 18, one above the version code 17 the app reports, leads to an
        // update flow started with request code 99007.
        AppUpdateManager.storeVersionCode = 18;
        startWithPlayCore();
        idle(1000);
        assertEquals(99007, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Cancelling the flow stores true under app_update_long in the preferences; a pause and
        // resume then starts another activity for result whose intent carries updateType 1.
        activity.onActivityResult(99007, android.app.Activity.RESULT_CANCELED, null);
        assertTrue("a declined flexible update is not offered again today", PrefsUtil.getBoolean("app_update_long"));
        controller.pause().resume();
        idle(100);
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("the downloaded update asks to install", 1, install.getIntExtra("updateType", -1));
    }
}
