package h9;

import com.hungryfish.go.io.game.R;

/**
 * String resources of the channel config, read through ChannelManager.getString.
 */
public final class ConfigKeys {
    public static final int cpPlaceId = R.string.lib_cp_place_id;
    public static final int splashPlaceId = R.string.lib_splash_place_id;
    public static final int configFile = R.string.lib_config_file;
    public static final int FEATURES = R.string.lib_features;
}
