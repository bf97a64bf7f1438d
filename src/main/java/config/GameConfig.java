/*
 * Holds the bool resource id of the Play Games auto-login flag.
 */
package config;

import com.hungryfish.go.io.game.R;

public final class GameConfig {
    public static final int autoLoginKey = R.bool.lib_gp_auto_login;
}
