package util;

import android.app.Activity;
import android.view.WindowInsets;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Whether the screen has a cutout (notch) that the window's insets report.
     */
    public static boolean isNotchScreen(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
