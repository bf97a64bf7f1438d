/*
 * Holds the layout resource ids of the splash screen and the overlay.
 */
package h9;

import com.hungryfish.go.io.game.R;

public final class LayoutIds {
    public static final int splashLayout = R.layout.nf_splash;
    public static final int overlayLayout = R.layout.nf_overlay;
}
