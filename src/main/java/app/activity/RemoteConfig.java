/*
 * Loads an encoded JSON config, first from an asset whose name comes from ChannelManager and then
 * from a raw resource, and serves values from its "Other" section. loadConfig, usually through
 * fetch, must run before the getters. Until then they log a warning and return 0 or an empty
 * string. The Other section is looked up on first use and cached in otherSection. loaded and
 * loadStage record how far the asset attempt got, and checkLoaded logs them.
 */
package app.activity;

import android.content.Context;
import android.text.TextUtils;

import ba.AssetReader;
import util.ChannelManager;
import util.Logger;
import ba.StringDecoder;

import h9.ConfigKeys;
import h9.RawIds;

import json.JsonObject;
import json.JsonParser;

public class RemoteConfig {

    public JsonObject configJson;

    /**
     * Starts at 0, is set to 1 after the asset read returns and to 2 after it parses; it is not
     * reset between loads.
     */
    public int loadStage;
    public boolean loaded = false;
    public JsonObject otherSection;

    public JsonObject getConfig() {
        return configJson;
    }

    /**
     * Loads the config at application start. Without it the app goes on: the failure is logged
     * and the sections read as missing.
     */
    public void fetch() {
        try {
            loadConfig(ChannelManager.getContext());
        } catch (RuntimeException e) {
            Logger.error("nf_common_lib", "config not loaded: ", e.getMessage());
        }
    }

    /**
     * Returns 0 when there is no config or no Other section.
     */
    public int getOtherInt(String key) {
        if (otherSection == null) {
            if (configJson != null) {
                otherSection = configJson.getJsonObject("Other");
            } else {
                Logger.warn("mParaObject is null");
            }
        }

        if (otherSection != null) {
            return otherSection.getInt(key);
        }

        return 0;
    }

    public int getIntValue(String key) {
        String value = getOtherString(key);
        // Null or empty (no config or no Other section) gives 0; any other value must be a
        // decimal integer or parseInt throws.
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public String getOtherString(String key) {
        if (otherSection == null) {
            if (configJson != null) {
                otherSection = configJson.getJsonObject("Other");
            } else {
                Logger.warn("mParaObject is null");
            }
        }

        if (otherSection != null) {
            return otherSection.getString(key);
        }

        return "";
    }

    public void loadConfig(Context context) {
        // loaded becomes true only on the asset path. A successful raw fallback leaves it false,
        // so checkLoaded still logs.
        this.loaded = false;
        String config = null;
        try {
            config = AssetReader.readAsset(context, ChannelManager.getString(ConfigKeys.configFile));
            this.loadStage = 1;
            // Content shorter than 12 characters makes the substring calls below throw, and the
            // catch treats that like any other parse failure.
            if (TextUtils.isEmpty(config)) {
                throw new RuntimeException("ConfigJson parse error content is empty");
            }
            // the character at index 10 and the last character are dropped before decoding
            String decodedConfig = StringDecoder.decode(config.substring(0, 10) + config.substring(11, config.length() - 1));
            configJson = JsonParser.parseObject(decodedConfig);
            this.loaded = true;
            this.loadStage = 2;
        } catch (Exception e) {
            Logger.error("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
        }
        if (!this.loaded) {
            Logger.warn("ConfigJson parse try goto raw find config file.");
            try {
                config = AssetReader.readRaw(context, RawIds.config);
                if (TextUtils.isEmpty(config)) {
                    throw new RuntimeException("ConfigJson parse error content is empty");
                }
                // Applies the same character removal and decoding as the asset path.
                String decodedConfig = StringDecoder.decode(config.substring(0, 10) + config.substring(11, config.length() - 1));
                configJson = JsonParser.parseObject(decodedConfig);
            } catch (Exception e) {
                Logger.error("nf_common_lib", new Exception("ConfigJson parse error:" + e.getMessage()));
                // A failure of both sources ends here; fetch catches the exception and logs it.
                throw new RuntimeException("ConfigJson parse error:" + e);
            }
        }
        // Reached when the parser returned null instead of throwing.
        if (configJson == null) {
            throw new RuntimeException("ConfigJson parse error is null");
        }
    }

    public void checkLoaded() {
        if (!this.loaded) {
            String message = "nf_ read String From Asset error:" + ChannelManager.getString(ConfigKeys.configFile) + ", _testIdx = " + this.loadStage;
            Logger.error("nf_common_lib", new Exception(message));
        }
    }
}
