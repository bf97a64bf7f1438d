package tracker;

import android.app.Activity;

import service.ServiceLocator;

import util.PrefsUtil;
import util.TimeUtil;

/**
 * Starts the day's event tracking: on the first start of a new natural day the daily counters of
 * the event configs are cleared.
 */
public class TrackerManager {
    private static TrackerManager instance;

    public static TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public void Init(Activity activity) {
        long today = TimeUtil.daysSince(0L);
        if (PrefsUtil.getLong("tracker_day") != today) {
            PrefsUtil.putLong("tracker_day", today);
            ServiceLocator.getSettings().clearConfigs();
        }
    }
}
