/*
 * Holds per-event analytics configs read from the "RemoteConfigs" object of the remote config and
 * groups them by EventName in configsByEvent. Configs with TimeType 101 are also kept in
 * remoteConfigList. Long counters keyed by config key names live in longCache and are also written
 * to preferences. track adds revenue, in micros, to each config's counter and logs the config's
 * event when its threshold is reached. start must run first, because until then configsByEvent is
 * empty and track returns at once.
 */
package app.nf.analytics;

import android.os.Bundle;

import util.ChannelManager;
import util.Logger;
import util.PrefsUtil;
import util.TimeUtil;

import com.nf.model.AnalyticsConfig;

import h9.ConfigKeys;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import json.JsonObject;
import json.JsonParser;

public class AnalyticsConfigManager {
    /**
     * Once a key has been read or written, this cached value is used instead of preferences.
     */
    public Map<String, Long> longCache = new HashMap<>(); // 长整型缓存
    public Map<String, List<AnalyticsConfig>> configsByEvent = new HashMap<>(); // 按事件名称分组的分析配置
    public List<AnalyticsConfig> remoteConfigList = new ArrayList<>(); // 远程配置列表
    /**
     * 0 means not checked yet, 5 means Total_Ads_Revenue configs exist, and 4 means they do not,
     * as set by hasTotalAdsRevenue.
     */
    public int revenueState = 0; // 收入状态
    public boolean adBlocking = false; // 广告阻止状态
    /**
     * 1 caches "enabled". A failed check leaves it at 0, so the feature string is read again on
     * each call.
     */
    public int biMiState = 0; // BI_MI 状态
    public boolean paused = false; // 是否暂停
    public boolean ready = false; // 是否准备好

    // 处理远程配置
    public void processRemoteConfig(String configJson) {
        long startTime = TimeUtil.now();
        AnalyticsConfig config = JsonParser.parseObject(configJson, AnalyticsConfig.class);
        // Only configs with Status 1 are applied. A config whose EventName has no group yet is
        // dropped, and updated configs are never added to remoteConfigList.
        if (config.Status == 1) { // 检查配置状态是否有效
            config.SetKeyValue();
            List<AnalyticsConfig> configsForEvent = getConfigsByEvent(config.EventName);
            if (configsForEvent != null) {
                boolean exists = false;
                for (int i = 0; i < configsForEvent.size(); i++) {
                    AnalyticsConfig existingConfig = configsForEvent.get(i);
                    // A config with the same EventKey is replaced and the new one is moved to the
                    // end of the list.
                    if (Objects.equals(config.EventKey, existingConfig.EventKey)) {
                        exists = true;
                        configsForEvent.remove(existingConfig);
                        configsForEvent.add(config);
                        break;
                    }
                }
                if (!exists) {
                    Logger.debug("nf_common_lib", "CheckRemoteConfig add ", config.EventKey);
                    configsForEvent.add(config);
                }
            }
        }
        Logger.debug("nf_common_lib_bi", "CheckRemoteConfig = " + (TimeUtil.now() - startTime));
    }

    // 检查是否有总广告收入配置
    public boolean hasTotalAdsRevenue() {
        // Once decided, the result is cached, so Total_Ads_Revenue configs grouped later do not
        // change it.
        if (this.revenueState == 4) {
            return false;
        }
        if (this.revenueState == 5) {
            return true;
        }
        List<AnalyticsConfig> configs = getConfigsByEvent("Total_Ads_Revenue");
        if (configs == null) {
            this.revenueState = 4;
            return false;
        } else {
            this.revenueState = 5;
            return true;
        }
    }

    // 重置远程配置列表中的计数并清空该列表
    public void clearConfigs() {
        // Zeros all four counters of each TimeType 101 config, cached and persisted, and then
        // empties the list.
        // configsByEvent still keeps these configs.
        if (remoteConfigList != null) {
            for (int i = 0; i < remoteConfigList.size(); i++) {
                AnalyticsConfig config = remoteConfigList.get(i);
                increaseLongValue(config.EventKey, 0L, false);
                increaseLongValue(config.EventKeyIdx, 0L, false);
                increaseLongValue(config.EventSingularKey, 0L, false);
                increaseLongValue(config.EventSingularKeyIdx, 0L, false);
            }
            remoteConfigList.clear();
        }
    }

    // 加载广告阻止信息
    public boolean loadAdBlocking() {
        adBlocking = PrefsUtil.getBoolean("AdBlocking");
        return adBlocking;
    }

    // 根据事件名称获取配置
    public List<AnalyticsConfig> getConfigsByEvent(String eventName) {
        if (configsByEvent.containsKey(eventName)) {
            return configsByEvent.get(eventName);
        }
        return null;
    }

    // 获取长整型值
    public Long getLongValue(String eventKey) {
        // A key missing from the cache is loaded from preferences (0 if absent) and cached, so
        // later reads never touch preferences.
        if (longCache.containsKey(eventKey)) {
            return longCache.get(eventKey);
        }
        Long value = PrefsUtil.getLong(eventKey, 0L);
        longCache.put(eventKey, value);
        return value;
    }

    // 获取缓存中的长整型值
    public Long getCachedLongValue(String eventKey) {
        // Follows the same cache-then-preferences path as getLongValue.
        Long value;
        if (longCache.containsKey(eventKey)) {
            value = longCache.get(eventKey);
        } else {
            value = PrefsUtil.getLong(eventKey, 0L);
            longCache.put(eventKey, value);
        }
        return value;
    }

    // 加载远程配置信息
    public void loadRemoteConfigs() {
        parseRemoteConfigs();
    }

    // 解析远程配置
    public final void parseRemoteConfigs() {
        if (ServiceLocator.getRemoteConfig().getConfig() != null) {
            JsonObject adSceneObject = ServiceLocator.getRemoteConfig().getConfig().getJsonObject("RemoteConfigs");
            if (adSceneObject != null) {
                // Each entry's string value is parsed as one config and appended to its group, so
                // parsing twice would append each config twice.
                for (String key : adSceneObject.keySet()) {
                    AnalyticsConfig config = JsonParser.parseObject(adSceneObject.getString(key), AnalyticsConfig.class);
                    config.SetKeyValue();
                    if (this.configsByEvent.containsKey(config.EventName)) {
                        Objects.requireNonNull(this.configsByEvent.get(config.EventName)).add(config);
                    } else {
                        List<AnalyticsConfig> configs = new ArrayList<>();
                        configs.add(config);
                        this.configsByEvent.put(config.EventName, configs);
                    }
                    if (config.TimeType == 101) {
                        this.remoteConfigList.add(config);
                    }
                }
            }
        } else {
            Logger.warn("nf_common_lib", "mAdSceneObject is null");
        }
    }

    // 检查是否启用 BI_MI 功能
    public Boolean isBiMiEnabled() {
        if (this.biMiState == 1) {
            return Boolean.TRUE;
        }
        if (this.biMiState != 0) {
            return Boolean.FALSE;
        }
        // Matches any feature string that contains "BI_MI" as a substring.
        if (ChannelManager.getString(ConfigKeys.FEATURES).contains("BI_MI")) {
            this.biMiState = 1;
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    // 设置广告阻止状态
    public void setAdBlocking(boolean value) {
        adBlocking = value;
        PrefsUtil.putBoolean("AdBlocking", value);
    }

    // 增加长整型值
    public void increaseLongValue(String eventKey, Long value, boolean useCache) {
        // With useCache true, the cached total is added first. For example, cached 5 plus 3 stores
        // 8. With useCache false, or when the key is not cached, the value is stored as given,
        // which overwrites the persisted total.
        if (useCache && longCache.containsKey(eventKey)) {
            value += longCache.get(eventKey);
        }
        longCache.put(eventKey, value);
        PrefsUtil.putLong(eventKey, value);
    }

    // 累积长整型值
    public void accumulateLongValue(String eventKey, Long value, boolean useCache) {
        // Takes the same steps as increaseLongValue: add the cached total if asked, then write
        // both the cache and preferences.
        if (useCache && longCache.containsKey(eventKey)) {
            value += longCache.get(eventKey);
        }
        longCache.put(eventKey, value);
        PrefsUtil.putLong(eventKey, value);
    }

    /**
     * Starts the event configs at app start: the ad-blocking choice and the local "RemoteConfigs".
     */
    public void start() {
        loadAdBlocking();
        loadRemoteConfigs();
        // ready is set only after both loads have finished.
        ready = true;
    }

    public boolean isAdRemoved() {
        return adBlocking;
    }

    public boolean userPropertyEnabled = true;

    public boolean isUserPropertyEnabled() {
        return userPropertyEnabled;
    }

    /**
     * Adds the revenue to each config of the event. A config whose total reaches its Value is
     * logged as its EventKey event with that total, and its total starts again from 0.
     */
    public void track(String eventName, double revenue) {
        List<AnalyticsConfig> configs = getConfigsByEvent(eventName);
        if (configs == null) {
            return;
        }
        for (AnalyticsConfig config : configs) {
            // Totals are kept in micros to avoid adding up doubles. For example, a stored 990000
            // plus revenue 0.0123 gives 1002300, which reaches a Value of 1.0, so an event is
            // logged with value 1.0023 and the total goes back to 0.
            long micros = getLongValue(config.EventKey) + Math.round(revenue * 1e6);
            if (micros >= Math.round(config.Value * 1e6)) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", micros / 1e6);
                bundle.putString("currency", "USD");
                ServiceLocator.getTracker().logEvent(config.EventKey, bundle);
                // EventKeyIdx counts how many threshold events this config has logged.
                increaseLongValue(config.EventKeyIdx, 1L, true);
                micros = 0;
            }
            // The computed total is written with useCache false because micros already includes
            // the old total; adding the cache again would count it twice.
            increaseLongValue(config.EventKey, micros, false);
        }
    }

    // 检查是否准备好
    public boolean isReady() {
        return ready;
    }

    // 检查是否暂停
    public boolean isPaused() {
        return paused;
    }
}
