/*
 * Holds the string resource ids of the saved-games title and two error texts, one of them a
 * format.
 */
package res;

import com.hungryfish.go.io.game.R;

public final class StringIds {
    public static final int errorFormat = R.string.lib_gp_error_format;
    public static final int savedGamesTitle = R.string.lib_gp_saved_games_title;
    public static final int genericError = R.string.lib_gp_generic_error;
}
