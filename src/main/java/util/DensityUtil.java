/*
 * Device helpers: dp-to-pixel conversion, a low-end check that is true only for DeviceLevelHelper
 * level 0, and a vibration skipped when no vibrator is present.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 2.75 gives 27.5, rounded to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A device of the low level (see {@link DeviceLevelHelper#getDeviceLevel}).
     */
    public static boolean isLowEndDevice(Context context) {
        return DeviceLevelHelper.getDeviceLevel(context) == 0;
    }

    public static void vibrate(Activity activity, int milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
