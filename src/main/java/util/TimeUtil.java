package util;

import app.clock.SystemClock;

import java.util.Calendar;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static long now() {
        return SystemClock.getInstance().currentTimeMillis();
    }

    /**
     * Natural days from the given time to today in the device's time zone: 0 on the same calendar
     * day, 1 the day after, whatever the hour.
     */
    public static long daysSince(long time) {
        return startOfDay(now()) / 86400000L - startOfDay(time) / 86400000L;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return time + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }
}
