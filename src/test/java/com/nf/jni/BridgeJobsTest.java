/*
 * Exercises the bridge entry points the game calls, in both com.nf.jni.JniService and
 * com.nf.service.JniService. It checks their answers against app state, Android services shadowed
 * by Robolectric, and messages sent to Unity. customMethodByString returns a string answer, while
 * customMethod returns nothing and acts through side effects. The tests cover device and version
 * queries, permissions, the clipboard, privacy pages, consent and ad switches, Unity messaging and
 * sharing, permission-result handlers, the photo picker and usage statistics.
 */
package com.nf.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.nf.demo.AppActivity;
import com.nf.service.AppUsageStatsService;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import service.ServiceLocator;
import support.AppTest;
import util.Logger;

public class BridgeJobsTest extends AppTest {
    @Test
    public void deviceCallsAnswerFromTheAppsOwnState() throws Exception {
        // Called before start, even an unknown name answers the empty string instead of throwing.
        assertEquals("no delegate yet", "", JniService.customMethodByString("NoSuchCall", ""));
        start(ADS_CONFIG);
        assertEquals("GooglePlay", JniService.getChannel());
        assertEquals("GooglePlay", com.nf.service.JniService.getChannel());
        // The version code and version name match as a pair: code 17, name 1.0.17.
        assertEquals(17, com.nf.service.JniService.getVersionCode());
        assertEquals("1.0.17", JniService.customMethodByString("GetAppVersion", ""));
        assertFalse(JniService.IsDebug());
        assertFalse(JniService.IsPad());
        assertTrue(com.nf.service.JniService.isVisitor());
        // The device level is only checked to fall between 0 and 2 inclusive.
        int level = Integer.parseInt(JniService.customMethodByString("GetDeviceLevel", ""));
        assertTrue(level >= 0 && level <= 2);

        // The same CheckPermission call answers false before the permission is granted through the
        // shadow and true after, so the answer reflects the current grant rather than an earlier
        // one.
        assertEquals("false", JniService.customMethodByString("CheckPermission", "{\"permission\":\"" + Manifest.permission.VIBRATE + "\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals("true", JniService.customMethodByString("CheckPermission", "{\"permission\":\"" + Manifest.permission.VIBRATE + "\"}"));

        // The argument is the raw text, not JSON, and it becomes the first item of the primary
        // clip.
        JniService.customMethod("CopyTextToClipboard", "invite-code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share file path only has to be absolute.
        assertTrue(JniService.customMethodByString("GetShareFilePath", "").startsWith("/"));
    }

    @Test
    public void privacyPolicyOpensTheConfiguredPage() throws Exception {
        start(ADS_CONFIG);
        // PrivacyPolicy answers the configured URL for a known page name and an empty string for
        // an unknown one; through customMethod, it starts an intent for that page.
        assertEquals("https://example.org/privacy", JniService.customMethodByString("PrivacyPolicy", "privacy"));
        assertEquals("", JniService.customMethodByString("PrivacyPolicy", "other"));
        JniService.customMethod("PrivacyPolicy", "subscribe");
        idle(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/subscribe", intent.getDataString());

        // With no app for the page, the launch is logged and the app goes on without it.
        shadowOf(activity.getApplication()).checkActivities(true);
        JniService.customMethod("PrivacyPolicy", "privacy");
        idle(100);
        assertFalse(ServiceLocator.getActivityController().isShowingAd());
    }

    @Test
    public void consentAndAdSwitchesReachTheirServices() throws Exception {
        start(ADS_CONFIG);
        com.nf.service.JniService.initSdk(0);
        // The ad manager is released first, so the CMP request is what loads it again; reset then
        // unloads it, and the consent status reads 0 in between.
        ads.AdManager.getInstance().release();
        JniService.customMethod("CMPPolicy", "request");
        assertTrue(ads.AdManager.getInstance().isLoaded());
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        JniService.customMethod("CMPPolicy", "reset");
        assertFalse(ads.AdManager.getInstance().isLoaded());

        // ShowSplashStatus false turns off adEnabled on the activity controller, and AdBlocking
        // true marks ads as removed in the settings.
        JniService.customMethod("ShowSplashStatus", "false");
        assertFalse(ServiceLocator.getActivityController().adEnabled);
        JniService.customMethod("AdBlocking", "true");
        assertTrue(ServiceLocator.getSettings().isAdRemoved());
        // The activity stays stopped for 31 seconds of app time before it comes back, and exactly
        // one EnterForeground message must reach Unity.
        controller.pause().stop();
        idle(31_000);
        controller.restart().resume();
        assertEquals("no ad, but the game hears it is back", 1, unity("EnterForeground").size());
    }

    @Test
    public void unityMessagesAndSharingGoThroughTheDelegate() {
        start(null);
        // lastUnity is looked up by method name, so the message text is read back under Custom.
        JniService.UnitySendMessage("Platform", "Custom", "hello");
        assertEquals("hello", lastUnity("Custom"));
        // Sharing starts a chooser intent, and the intent it wraps carries the shared text as
        // EXTRA_TEXT.
        com.nf.service.JniService.SystemShare("come play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("come play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void annotatedPermissionHandlerRunsForItsRequestCode() {
        AppActivity app = start(null);
        // The log is cleared and logging is enabled, so only messages from the three results below
        // are collected.
        ShadowLog.clear();
        Logger.setLogEnabled(true);
        app.onRequestPermissionsResult(1001, new String[]{Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        app.onRequestPermissionsResult(1001, new String[]{Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Request code 7 matches no handler, so the expected log holds only the grant and deny
        // messages for 1001, in that order.
        app.onRequestPermissionsResult(7, new String[]{Manifest.permission.VIBRATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.append(item.msg).append('\n');
        }
        // The regex drops every log line that does not start with permissionVibrate, which leaves
        // just the handler messages.
        assertEquals("permissionVibrateSuccess\npermissionVibrateFail\n", logs.toString().replaceAll("(?m)^(?!permissionVibrate).*\n", ""));
    }

    @Test
    public void aPickedPhotoReachesTheMediaCallback() {
        start(null);
        android.net.Uri[] picked = new android.net.Uri[1];
        // pickerCallback is replaced with one that records the Uri, so the test sees exactly what
        // the media service forwards.
        ServiceLocator.getMediaService().pickerCallback = uri -> picked[0] = uri;
        ServiceLocator.getMediaService().pickerLauncher.launch(new androidx.activity.result.PickVisualMediaRequest());
        // Peeking leaves the request in place; answering it with RESULT_OK and the photo Uri as
        // data must hand exactly that Uri to the callback.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        android.net.Uri photo = android.net.Uri.parse("content://media/picker/0/photo/1");
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0]);
    }

    @Test
    public void usageStatisticsAreSummedPerPackage() throws Exception {
        start(null);
        Context context = RuntimeEnvironment.getApplication();
        // Usage access is granted through AppOpsManager first, then the stats list one package
        // with 60000 ms in the foreground.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.other.game").setTotalTimeInForeground(60_000).setLastTimeUsed(now).setFirstTimeStamp(0).setLastTimeStamp(now).build());
        // Package names are joined with a pipe; com.absent has no stats and is left out, so the
        // array holds one entry with time_total 60000.
        JSONArray times = new JSONArray(AppUsageStatsService.getInstance().getAppsUseTime(context, "com.other.game|com.absent"));
        assertEquals(1, times.length());
        assertEquals("com.other.game", times.getJSONObject(0).getString("package_name"));
        assertEquals(60_000, times.getJSONObject(0).getLong("time_total"));
    }
}
