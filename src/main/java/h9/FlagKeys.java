/*
 * Holds the channel's on/off flags as resource ids, so callers pass an id rather than a resource
 * name; the values come from the app's generated R class.
 */
package h9;

import com.hungryfish.go.io.game.R;

/**
 * Bool resources of the channel config, read through ChannelManager.getBoolean.
 */
public final class FlagKeys {
    public static final int configSplash = R.bool.lib_config_splash;
    public static final int logEnabled = R.bool.lib_log_enabled;
    public static final int rewardEnabled = R.bool.lib_reward_enabled;
    public static final int interstitialEnabled = R.bool.lib_interstitial_enabled;
    public static final int adCheckEnabled = R.bool.lib_ad_check_enabled;
    public static final int loadLocalAdConfig = R.bool.lib_load_local_ad_config;
}
