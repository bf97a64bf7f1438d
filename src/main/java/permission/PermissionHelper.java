/*
 * Keeps the activity's permission launcher in a static field and handles both result routes.
 * onResult writes the launcher's map of permission to granted as JSON for the game.
 * onRequestPermissionsResult folds the grant codes into one verdict, then uses reflection to call
 * the activity's methods whose annotation matches that verdict and request code.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;

import com.nf.service.UnitySendMessage;

import java.lang.reflect.Method;
import java.util.Map;

import json.JsonParser;
import util.Logger;

/**
 * Runtime permissions. A result of the classic request route runs the activity's method annotated
 * for its request code; a result of the launcher goes to the game as PermissionsFinish.
 */
public final class PermissionHelper {
    private static ActivityResultLauncher<String[]> launcher;

    private PermissionHelper() {
    }

    public static void setLauncher(ActivityResultLauncher<String[]> permissionLauncher) {
        launcher = permissionLauncher;
    }

    /**
     * The launcher's answer: each permission asked, granted or not.
     */
    public static void onResult(Map<String, Boolean> results) {
        UnitySendMessage.PermissionsFinish(JsonParser.toJson(results));
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied; codes [PERMISSION_GRANTED, PERMISSION_DENIED]
        // also end false, because each code must be a grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // getMethods lists public methods only, inherited ones included, so a handler must be
        // public; every matching method runs.
        for (Method method : activity.getClass().getMethods()) {
            PermissionGranted onGranted = method.getAnnotation(PermissionGranted.class);
            PermissionDenied onDenied = method.getAnnotation(PermissionDenied.class);
            boolean matches = granted ? onGranted != null && onGranted.requestCode() == requestCode
                    : onDenied != null && onDenied.requestCode() == requestCode;
            if (matches) {
                try {
                    // A one-parameter handler receives the request code; any other handler is
                    // invoked with no arguments.
                    if (method.getParameterCount() == 1) {
                        method.invoke(activity, requestCode);
                    } else {
                        method.invoke(activity);
                    }
                } catch (ReflectiveOperationException e) {
                    // A handler that throws is logged, and the loop goes on to the remaining
                    // methods.
                    Logger.error("nf_common_lib", "permission handler ", method.getName(), " failed: ", e);
                }
            }
        }
    }
}
