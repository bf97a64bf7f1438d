package com.nf.analytics.bi;

import com.nf.analytics.UniversalRBI;

import util.PrefsUtil;

/**
 * Counts the day's interstitial and rewarded shows (UniversalRBI resets the counts each natural
 * day) and the ad closes, each sent as an event with the count so far.
 */
public class AdBI {
    private void count(String key, String event) {
        int count = PrefsUtil.getInt(key) + 1;
        PrefsUtil.putInt(key, count);
        UniversalRBI.getInstance().analytics(event, String.valueOf(count));
    }

    public void intShow() {
        count("int_natural_day_count", "int_show");
    }

    public void rvShow() {
        count("rv_natural_day_count", "rv_show");
    }

    public void adClose() {
        count("ad_close_count", "ad_close");
    }
}
