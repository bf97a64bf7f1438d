/*
 * Turns online time into minute-threshold events. UniversalRBI calls initOnLien once at start to
 * load three threshold lists and the channel, then onLienGame on each timer tick with the unpaused
 * milliseconds since the last tick. Each tick adds that time to three prefs totals (all time, all
 * time within 24 hours of the first open, and the current launch within those 24 hours) and
 * compares each total with its next minute threshold, whose index is also kept in prefs. Reached
 * thresholds are sent through UniversalRBI or queued there until analytics is ready.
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

public class OnLionBI {
    //在线时长（24小时共计在线时长）
    private List<Integer> online_24hours_list = null;

    //在线时长（24小时内单次启动在线时长）
    private List<Integer> online_24hours_once_list = null;
    //在线时长（总共在线时长）
    private List<Integer> online_all_time_list = null;
    //后台渠道标识
    private int mBIChannel = 0;

    /**
     * 初始化在线时长相关的埋点配置
     *
     * @param channel 后台渠道标识
     */
    public void initOnLien(int channel) {
        // A list whose config string is empty stays null and its total is never accumulated; an
        // exception stops reading, leaving the later lists null as well.
        try {
            mBIChannel = channel;
            //在线时长（24小时共计在线时长）
            String day = ChannelManager.getString(R.string.lib_bi_online_24hours);
            if (!StringUtils.isEmpty(day)) {
                online_24hours_list = JSON.parseArray(day, Integer.class);
            }

            //在线时长（24小时内单次启动在线时长）
            String once = ChannelManager.getString(R.string.lib_bi_online_24hours_once);
            if (!StringUtils.isEmpty(once)) {
                online_24hours_once_list = JSON.parseArray(once, Integer.class);
            }
            //在线时长（总共在线时长）
            String allTime = ChannelManager.getString(R.string.lib_bi_online_all_time);
            if (!StringUtils.isEmpty(allTime)) {
                online_all_time_list = JSON.parseArray(allTime, Integer.class);
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * 游戏过程中的在线时长相关的埋点
     *
     * @param onLineTime  本次计时周期内的在线时长（不含暂停的时间）
     * @param currentTime 当前时间戳
     */
    public void onLienGame(long onLineTime, long currentTime) {
        boolean bl;
        //在线时长（总共在线时长）
        if (online_all_time_list != null && online_all_time_list.size() > 0) {
            long allTime = PrefsUtil.getLong("online_all_time") + onLineTime;
            PrefsUtil.putLong("online_all_time", allTime);
            int allTimeIndex = PrefsUtil.getInt("online_all_time_idx");
            // At most one threshold fires per tick and list: if a total jumps past two thresholds,
            // the second fires on the next tick that still accumulates it.
            if (allTimeIndex < online_all_time_list.size()) {
                int all_time_next = online_all_time_list.get(allTimeIndex);
                // Thresholds are minutes, so 10 means 600,000 ms; the event value is the total in
                // ms, not the threshold.
                bl = allTime >= (all_time_next * 60 * 1000);
                if (bl) {
                    String key;
                    if (mBIChannel == 1) {
                        // Channel 1 names the last threshold after the one before it, with "m+".
                        // Thresholds [10,30,60] reaching 60 send "duration_30m+"; a single
                        // threshold has none before it and is named like the others.
                        if (allTimeIndex > 0 && allTimeIndex == online_all_time_list.size() - 1) {
                            key = "duration_" + online_all_time_list.get(allTimeIndex - 1) + "m+";
                        } else {
                            key = "duration_" + all_time_next + "m";
                        }
                    } else {
                        // Other channels: a threshold of 30 gives online_30mins_alltime.
                        key = "online_" + all_time_next + "mins_alltime";
                    }
                    PrefsUtil.putInt("online_all_time_idx", allTimeIndex + 1);
                    if (UniversalRBI.getInstance().getIsInitAnalytics())
                        UniversalRBI.getInstance().analytics(key, Long.toString(allTime));
                    else
                        UniversalRBI.getInstance().addEventList(key);
                    Logger.debug(UniversalRBI.TAG, "总在线时长" + key);
                }
            }
        }
        //在线时长（24小时共计在线时长）
        if (online_24hours_list != null && online_24hours_list.size() > 0) {
            long firstTime = PrefsUtil.getLong("first_open_time");
            // Both 24-hour totals stop growing once 86,400,000 ms have passed since the first
            // open.
            boolean tf = (currentTime - firstTime <= 24 * 60 * 60 * 1000);
            if(tf){
                long allTime = PrefsUtil.getLong("online_24hours") + onLineTime;
                PrefsUtil.putLong("online_24hours", allTime);
                int curIdx=PrefsUtil.getInt("online_24hours_idx");
                if (curIdx<online_24hours_list.size() ) {
                    int all_time_next = online_24hours_list.get(curIdx);
                    bl = allTime >= (all_time_next * 60 * 1000);
                    if(bl){
                        PrefsUtil.putInt("online_24hours_idx", curIdx+1);
                        // Example: a threshold of 60 gives online_60mins_24hours.
                        String key = "online_" + all_time_next + "mins_24hours";
                        if (UniversalRBI.getInstance().getIsInitAnalytics())
                            UniversalRBI.getInstance().analytics(key, Long.toString(allTime));
                        else
                            UniversalRBI.getInstance().addEventList(key);
                        Logger.debug(UniversalRBI.TAG, "24小时内在线时长" + key);
                    }
                }
            }
        }
        //在线时长（24小时内单次启动在线时长）
        if (online_24hours_once_list != null && online_24hours_once_list.size() > 0) {
            long firstTime = PrefsUtil.getLong("first_open_time");
            boolean tf = (currentTime - firstTime <= 24 * 60 * 60 * 1000);
            if(tf){
                // online_24hours_once is reset to 0 by UniversalRBI.init on each launch, so this
                // total covers only the current launch; its index key is not reset there and keeps
                // advancing across launches.
                long allTime = PrefsUtil.getLong("online_24hours_once") + onLineTime;
                PrefsUtil.putLong("online_24hours_once", allTime);
                int curIdx=PrefsUtil.getInt("online_24hours_once_idx");
                if (curIdx<online_24hours_once_list.size() ) {
                    int all_time_next = online_24hours_once_list.get(curIdx);
                    bl = allTime >= (all_time_next * 60 * 1000);
                    if(bl){
                        PrefsUtil.putInt("online_24hours_once_idx", curIdx+1);
                        String key = "online_" + all_time_next + "mins_24hours_once";
                        if (UniversalRBI.getInstance().getIsInitAnalytics())
                            UniversalRBI.getInstance().analytics(key, Long.toString(allTime));
                        else
                            UniversalRBI.getInstance().addEventList(key);
                        Logger.debug(UniversalRBI.TAG, "24小时内单句在线时长" + key);
                    }
                }
            }
        }
    }
}
