package util;

import android.app.ActivityManager;
import android.content.Context;

public final class DeviceLevelHelper {
    private DeviceLevelHelper() {
    }

    /**
     * 0 low, 1 mid, 2 high: a low-RAM device or one under 3 GiB is low; 6 GiB and 8 cores or
     * more is high.
     */
    public static int getDeviceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        long gib = memoryInfo.totalMem >> 30;
        if (manager.isLowRamDevice() || gib < 3) {
            return 0;
        }
        return gib >= 6 && Runtime.getRuntime().availableProcessors() >= 8 ? 2 : 1;
    }
}
