/*
 * Reports level-completion milestones against three threshold lists read from channel config: all
 * completions ever, completions within 24 hours of the first open, and completions per running day
 * (for channel 1 only while RunningDays is below 2). Each list has a prefs counter raised by one
 * per levelEnd and a stored index, so a threshold fires once, in list order, when the counter
 * equals it. Events go through the UniversalRBI instance, sent at once when analytics is ready or
 * queued there otherwise.
 */
package com.nf.analytics.bi;

import com.alibaba.fastjson.JSON;
import com.nf.analytics.UniversalRBI;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;
import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;
import util.StringUtils;

import java.util.List;

public class GameLevelBI {
    /**
     * 关卡埋点配置是否已读取
     */
    private boolean initLevelData = false;
    private List<Integer> game_end_all_time_list = null;
    private List<Integer> new_level_list = null;
    private int new_level_idx = 0;
    private List<Integer> natural_day_level_list = null;
    private int natural_day_level_idx = 0;
    private int mBIChannel = 0;

    /**
     * Reads config once per process; the channel given on the first call is kept and later values
     * are ignored. The 24-hour and per-day indices are cached here, while the all-time index is
     * reread from prefs on each levelEnd.
     */
    private void initLevelData(int channel) {
        if (initLevelData) return;
        initLevelData = true;
        mBIChannel = channel;
        try {
            // 关卡数据
            String gameEndAll = ChannelManager.getString(R.string.lib_bi_game_end_all);
            if (!StringUtils.isEmpty(gameEndAll)) {
                game_end_all_time_list = JSON.parseArray(gameEndAll, Integer.class);
            }
            //24小时内关卡埋点
            new_level_idx = PrefsUtil.getInt("new_level_idx");
            String game24H = ChannelManager.getString(R.string.lib_bi_game_end_24hours);
            if (!StringUtils.isEmpty(game24H)) {
                new_level_list = JSON.parseArray(game24H, Integer.class);
            }

            natural_day_level_idx = PrefsUtil.getInt("natural_day_level_idx");
            String gameEnd = ChannelManager.getString(R.string.lib_bi_game_end);
            if (!StringUtils.isEmpty(gameEnd)) {
                natural_day_level_list = JSON.parseArray(gameEnd, Integer.class);
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * Example: 10 gives game_complete_10 on channel 1 and game_end_10_alltime otherwise.
     */
    private String getGameEnd(long gameEndTime) {
        return mBIChannel == 1 ? "game_complete_" + gameEndTime : "game_end_" + gameEndTime + "_alltime";
    }

    private String getFirstGameEnd(long gameEndTime) {
        return mBIChannel == 1 ? "firstday_complete_" + gameEndTime : "game_end_" + gameEndTime;
    }

    /**
     * 关卡进行统计
     */
    public void levelEnd(int bi_channel) {
        initLevelData(bi_channel);
        if (game_end_all_time_list != null && game_end_all_time_list.size() > 0) {
            int level_index = PrefsUtil.getInt("total_level_idx");
            long count = PrefsUtil.getLong("total_level_count") + 1;
            PrefsUtil.putLong("total_level_count", count);
            // The counter must equal the current threshold, so thresholds are reached only in
            // ascending order; [1,5,10] fires on the 1st, 5th and 10th completion and nothing
            // after the index passes the end.
            if (level_index < game_end_all_time_list.size() && count == game_end_all_time_list.get(level_index)) {
                PrefsUtil.putInt("total_level_idx", level_index + 1);
                String key = getGameEnd(count);
                if(UniversalRBI.getInstance().getIsInitAnalytics())
                    UniversalRBI.getInstance().analytics(key, Long.toString(count));
                else
                    UniversalRBI.getInstance().addEventList(key);
                Logger.debug(UniversalRBI.TAG, "总关卡数" + key);
            }
        }

        if (new_level_list != null && new_level_list.size() > 0) {
            long firstTime = PrefsUtil.getLong("first_open_time");
            long currentTime = System.currentTimeMillis();
            // After the first 24 hours this counter stops rising and no more _tf events fire.
            if (currentTime - firstTime <= 24 * 60 * 60 * 1000) {
                long count = PrefsUtil.getLong("new_level_count") + 1;
                PrefsUtil.putLong("new_level_count", count);
                if (new_level_idx < new_level_list.size() && count == new_level_list.get(new_level_idx)) {
                    new_level_idx++;
                    PrefsUtil.putInt("new_level_idx", new_level_idx);

                    String key = "game_end_" + count + "_tf";
                    if(UniversalRBI.getInstance().getIsInitAnalytics())
                        UniversalRBI.getInstance().analytics(key, Long.toString(count));
                    else
                        UniversalRBI.getInstance().addEventList(key);
                    Logger.debug(UniversalRBI.TAG, "24小时内关卡数" + key);
                }
            }
        }

        boolean runCalc = true;
        // Channel 1 counts per-day levels only while RunningDays is below 2; other channels count
        // on every day.
        if (mBIChannel == 1) {
            runCalc = UniversalRBI.getInstance().RunningDays() < 2;
        }

        if (natural_day_level_list != null && natural_day_level_list.size() > 0 && runCalc) {
            long count = PrefsUtil.getLong("") + 1;
            PrefsUtil.putLong("", count);
            // The index is read from prefs only once per process, then kept in this field and
            // written back on each match.
            if (natural_day_level_idx < natural_day_level_list.size() && count == natural_day_level_list.get(natural_day_level_idx)) {
                natural_day_level_idx++;
                PrefsUtil.putInt("natural_day_level_idx", natural_day_level_idx);
                String key = getFirstGameEnd(count);
                if(UniversalRBI.getInstance().getIsInitAnalytics())
                    UniversalRBI.getInstance().analytics(key, Long.toString(count));
                else
                    UniversalRBI.getInstance().addEventList(key);
                Logger.debug(UniversalRBI.TAG, "自然日内关卡数" + key);
            }
        }
    }
}
