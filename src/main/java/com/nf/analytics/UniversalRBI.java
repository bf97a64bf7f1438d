/*
 * Collects app-wide analytics milestones through one shared instance. start records the first-open
 * time and the start of this launch, then init picks the channel's event naming, fires a retention
 * event when the running-day count matches the configured list, resets daily counters when that
 * count changes, and schedules a timer. Every five seconds the timer measures unpaused online time
 * since the previous tick, sends at most one queued event once analytics is ready, and hands the
 * time to OnLionBI. Events raised before analytics is ready are queued in eventList. Level, ad and
 * online-time milestones are delegated to GameLevelBI, AdBI and OnLionBI, which report back
 * through analytics or addEventList.
 */
package com.nf.analytics;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.analytics.bi.AdBI;
import com.nf.base.AppApplication;
import com.nf.analytics.bi.GameLevelBI;
import com.nf.analytics.bi.OnLionBI;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;
import util.ChannelManager;
import com.nf.util.NFBundle;
import util.Logger;
import util.PrefsUtil;
import util.StringUtils;
import util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UniversalRBI {
    private static UniversalRBI rbiService = null;
    public static final String TAG="nf_common_lib_bi";
    // ====================================================================================统计相关==================================================================================
    // Filled from the UI thread and flushed by the timer thread.
    private final List<String> eventList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Latched to true by getIsInitAnalytics and stays false until the notification query first
     * answers true.
     */
    boolean isInitAnalytics = false;

    /**
     * Queued keys are sent one per timer tick in insertion order, each with the key itself as its
     * value, so N queued events take about N times five seconds to drain.
     */
    public void addEventList(String eventName) {
        eventList.add(eventName);
    }

    /**
     * Whole days since the first open, computed in init; GameLevelBI reads it through RunningDays
     * to limit channel 1 per-day level counting.
     */
    long mRunningDays = 0;
    private List<Integer> running_day_list = null;

    public long RunningDays() {
        return mRunningDays;
    }

    /**
     * Lazily creates the shared instance; the bi classes reach it through this method to send or
     * queue their events.
     */
    public static UniversalRBI getInstance() {
        if (rbiService == null) {
            rbiService = new UniversalRBI();
        }
        return rbiService;
    }

    //上次计时的时间点，以及其后累计的暂停时长
    private long gameTime, pauseTime;
    /**
     * Time of the last onPause after timing started; onResume adds the gap from here to pauseTime.
     */
    long startPauseTime;
    boolean isPause = false;
    boolean isStarTime = false; //游戏是否开始计时

    /**
     * first_open_time is written only while it reads 0, so it keeps the very first launch time
     * that every 24-hour check measures from; gameTime marks the start of the first timer
     * interval.
     */
    public void initApp() {
        if (PrefsUtil.getLong("first_open_time") == 0) {
            PrefsUtil.putLong("first_open_time", System.currentTimeMillis());
        }
        gameTime = System.currentTimeMillis();
    }

    /**
     * Starts the BI for the app: the first-open time and this launch's timing, then the day's
     * milestones and the online-time timer.
     */
    public void start() {
        // isStarTime is set inside init, so calls after a successful start do nothing and no
        // second timer is scheduled.
        if (isStarTime) {
            return;
        }
        initApp();
        init(AppApplication.application);
    }

    public void onResume() {
        // Pause time is counted only after timing started and after an onPause; the timer
        // subtracts it from its next interval and then clears it.
        if (isStarTime && startPauseTime > 0) {
            pauseTime += (System.currentTimeMillis() - startPauseTime);
        }
        isPause = false;
    }

    public void onPause() {
        isPause = true;
        if(isStarTime)
            startPauseTime = System.currentTimeMillis();
    }

    /**
     * Prefs keys reset to 0 whenever the running-day count changes; they must be set before init
     * to take effect on that launch.
     */
    private List<String> natureEventList = null;

    /**
     * 设置需要每天统计的埋点事件
     *
     * @param _eventList 事件集合
     */
    public void setNatureEventList(List<String> _eventList) {
        natureEventList = _eventList;
    }

    // 后台渠道标识
    private int mBIChannel = 0;

    /**
     * Example: day 7 gives Retention7 on channel 1 and d7_retention otherwise.
     */
    private String getRetention(long day) {
        return mBIChannel == 1 ? "Retention" + day : "d" + day + "_retention";
    }

    public void init(Context context) {
        try {
            // Channel 1 switches retention, level and online-time event names to their alternate
            // forms.
            if (ChannelManager.getString(R.string.lib_bi_channel).contains("BI_MI")) {
                mBIChannel = 1;
            }
            //注册天数埋点
            mRunningDays = TimeUtil.daysSince(PrefsUtil.getLong("first_open_time"));
            Logger.debug(TAG, "running_days=" + mRunningDays);
            // Runs only when the day count differs from the stored one, so the retention event and
            // the daily resets happen once per new running day, not once per launch.
            if (mRunningDays != PrefsUtil.getLong("running_days")) {
                PrefsUtil.putLong("running_days", mRunningDays);

                String day = ChannelManager.getString(R.string.lib_bi_retention);
                if (!StringUtils.isEmpty(day)) {
                    running_day_list = JSON.parseArray(day, Integer.class);
                }
                // At most one retention event per day change: the first list entry equal to the
                // day count is sent, or queued if analytics is not ready yet.
                if (running_day_list != null) {
                    for (int i = 0; i < running_day_list.size(); i++) {
                        if (running_day_list.get(i) == mRunningDays) {
                            String key = getRetention(mRunningDays);
                            if (getIsInitAnalytics())
                                analytics(key, Long.toString(mRunningDays));
                            else
                                eventList.add(key);
                            Logger.debug(TAG, "UniversalRBI 登录天数" + key);
                            break;
                        }
                    }
                }

                //重置每天数据
                PrefsUtil.putInt("int_natural_day_count", 0);
                PrefsUtil.putInt("int_natural_day_idx", 0);
                PrefsUtil.putInt("rv_natural_day_count", 0);
                PrefsUtil.putInt("natural_day_level_idx", 0);
                PrefsUtil.putLong("", 0);
                //重置版本更新
                PrefsUtil.putBoolean("app_update_long", false);
                if (natureEventList != null) {
                    for (String str : natureEventList) {
                        //重置
                        PrefsUtil.putLong(str, 0);
                    }
                }
            }

            isStarTime = true;
            //本次启动游戏时长埋点重置
            PrefsUtil.putLong("online_24hours_once", 0);
            initOnLien();

            TimerTask timerTask = new TimerTask() {
                public void run() {
                    //游戏暂停时，不计时,不做任何操作
                    if (isPause) return;
                    long currentTime = System.currentTimeMillis();
                    // Example: ticks at 1,000 and 6,000 ms with a 2,000 ms pause between them give
                    // 3,000 ms online; pauseTime and gameTime are then reset so the next tick
                    // measures only its own interval.
                    long onLineTime = currentTime - gameTime - pauseTime;
                    // Only one queued event per tick, sent with its own key as the value.
                    if (getIsInitAnalytics() && eventList.size() > 0) {
                        String key = eventList.get(0);
                        analytics(key, key);
                        eventList.remove(key);
                    }
                    //游戏在线
                    onLienGame(onLineTime, currentTime);
                    pauseTime = 0;
                    gameTime = currentTime;
                }
            };
            // First run after one second, then every five seconds, on the Timer's own thread.
            new Timer().schedule(timerTask, 1000, 5 * 1000);
        } catch (Exception e) {
            // A setup exception is only logged; if it is thrown before isStarTime is set, a later
            // start call runs the whole setup again.
            Logger.error(TAG, "init " + e.getMessage());
        }
    }

    /**
     * Re-queries the notification bridge on every call until it answers true, then stays true;
     * callers use it to choose between sending now and queuing in eventList.
     */
    public boolean getIsInitAnalytics() {
        if (!isInitAnalytics)
            isInitAnalytics = NFNotification.PushGetBool("Firebase_GetData", "Init");
        return isInitAnalytics;
    }

    // ============================================================= 游戏关卡 ============================================================
    private final GameLevelBI mGameLevel = new GameLevelBI();

    /**
     * 关卡结束埋点
     */
    public void levelEnd() {
        mGameLevel.levelEnd(mBIChannel);
    }

    // ============================================================= 支付成功埋点 ============================================================
    private JSONObject purchase_ids_List = null;
    /**
     * Set before parsing, so the purchase mapping is read at most once, even when it is empty or
     * fails to parse.
     */
    private boolean isReadPurchase = false;

    private void initPurchase() {
        if (isReadPurchase) return;
        isReadPurchase = true;
        try {
            // purchase_ids
            String gameEndAll = ChannelManager.getString(R.string.lib_bi_purchase_ids);
            if (!StringUtils.isEmpty(gameEndAll)) {
                try {
                    purchase_ids_List = JSONObject.parseObject(gameEndAll);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage() + "===" + gameEndAll);
                }
            }
        } catch (Exception e) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    /**
     * 支付成功后统计
     *
     * @param productId 商品id
     */
    public void purchase_success(String productId) {
        // The mapping takes product ids to a suffix; with {"p1":"tier1"} a purchase of p1 sends
        // purchase_success_times and purchase_redvenue_tier1, both with p1 as the value.
        initPurchase();
        analytics("purchase_success_times", productId);
        if (purchase_ids_List != null && purchase_ids_List.containsKey(productId))
            analytics(("purchase_redvenue_" + purchase_ids_List.getString(productId)), productId);
    }

    // ======================================================= 广告相关 ============================================================
    private final AdBI mAdBI = new AdBI();

    public void intShow() {
        mAdBI.intShow();
    }

    public void adClose() {
        mAdBI.adClose();
    }

    public void rvShow() {
        mAdBI.rvShow();
    }

    // =========================================================================在线时长==================================================================
    private final OnLionBI mOnLionBI = new OnLionBI();

    /**
     * 初始化在线时长埋点配置
     */
    private void initOnLien() {
        mOnLionBI.initOnLien(mBIChannel);
    }

    /**
     * 游戏进行时在线时长埋点
     *
     * @param onLineTime 在线时间
     */
    private void onLienGame(long onLineTime, long currentTime) {
        mOnLionBI.onLienGame(onLineTime, currentTime);
    }

    // ===================================================================================统计分析==================================================================================
    public void analytics(String key, String nf_value) {
        // Sends to two sinks: Firebase_onEvent gets only the key, HPAnalytics gets the key plus
        // nf_value in a bundle.
        NFBundle bundle = NFBundle.create("nf_value", nf_value);
        NFNotification.PushData("Firebase_onEvent", "LogEvent", key);
        NFNotification.PushData("HPAnalytics", "LogEvent_NFBundle", key, bundle);
    }


    /**
     * 公用统计方法
     *
     * @param preStr        前缀，在前部添加相同的字符
     * @param afterStr      后缀，在后部添加相同的字符
     * @param curStr        统计节点列表
     * @param is24Hours     true:只统计24小时内
     * @param currentNumber 当前数值，大于0时按所在区间统计，否则累计次数统计
     */
    public void onCommonAnalytics(String preStr, String afterStr, List<Integer> curStr, boolean is24Hours, int currentNumber) {
        // With is24Hours set, nothing is counted or sent once 24 hours have passed since the first
        // open.
        if(is24Hours && !CanAnalyticsIn24Hours())
            return;

        if (curStr != null && curStr.size() > 0) {
            // Bucket mode: thresholds [5,10,20] with 12 report bucket 10, 25 reports 20 as the
            // last, and 3 reports nothing; ToCalcNum sends each bucket at most once.
            if (currentNumber > 0) {
                if (currentNumber >= curStr.get(curStr.size() - 1)) {
                    ToCalcNum(preStr, afterStr, curStr.get(curStr.size() - 1));
                } else {
                    int length = curStr.size();
                    for (int i = 0; i < length; i++) {
                        // The loop never reads past the end: at the last index currentNumber is
                        // below that value here, so the && stops before get(i + 1); with ascending
                        // thresholds exactly one bucket matches.
                        if (currentNumber >= curStr.get(i) && currentNumber < curStr.get(i + 1)) {
                            ToCalcNum(preStr, afterStr, curStr.get(i));
                        }
                    }
                }
            } else {
                // Count mode: a prefs counter under preStr + afterStr rises by one per call;
                // thresholds [1,3] report preStr1afterStr on the first call and preStr3afterStr on
                // the third.
                String str = preStr + afterStr;
                long curCount = PrefsUtil.getLong(str) + 1;
                PrefsUtil.putLong(str, curCount);
                if (curStr.contains((int) curCount)) {
                    ToAnalytics(preStr + curCount + afterStr, curCount);
                }
            }
        }
    }

    /**
     * 计算各种次数的函数
     *
     * @param preStr   前缀
     * @param afterStr 后缀
     * @param curNum   中间数
     */
    private void ToCalcNum(String preStr, String afterStr, long curNum) {
        // The prefs key preStr + curNum holds curNum once reported, so a later call for the same
        // bucket finds a positive value and sends nothing.
        String str = preStr + curNum;
        long count = PrefsUtil.getLong(str);
        if (count <= 0) {
            PrefsUtil.putLong(str, curNum);
            ToAnalytics(preStr + curNum + afterStr, curNum);
        }
    }

    /**
     * 分析代码
     */
    private void ToAnalytics(String key, long value) {
        // Either sends now with the value as text, or queues only the key, which the timer later
        // sends with the key as its value.
        if (getIsInitAnalytics())
            analytics(key, Long.toString(value));
        else
            addEventList(key);

        Logger.debug(TAG, "通用数据统计" + key);
    }
    /*判断是否仍在首次打开后的24小时内*/
    private boolean CanAnalyticsIn24Hours(){
        // If first_open_time was never set it reads 0, so the gap exceeds the 86,400,000 ms window
        // and this returns false.
        long firstTime = PrefsUtil.getLong("first_open_time");
        long currentTime = System.currentTimeMillis();
        return (currentTime - firstTime <= 24 * 60 * 60 * 1000);
    }
}
