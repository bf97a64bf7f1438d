/*
 * Holds the bool resource ids of the saved-games options: opening a snapshot, showing its UI,
 * adding and deleting.
 */
package res;

import com.hungryfish.go.io.game.R;

public final class SnapshotFlags {
    public static final int openSnapshot = R.bool.lib_gp_open_snapshot;
    public static final int showSavedGamesUi = R.bool.lib_gp_show_saved_games_ui;
    public static final int allowAdd = R.bool.lib_gp_allow_add;
    public static final int allowDelete = R.bool.lib_gp_allow_delete;
}
