/*
 * Collects the activity's resource ids as constants, so the controller, the ad slots and the saved
 * games share one set. They cover the splash image and its drawable, the overlay button, landscape
 * and portrait banner roots with their content views, a centred banner, and the native ad
 * container and native banner views. splashDrawable is a drawable id; all the others are view ids.
 */
package res;

import com.hungryfish.go.io.game.R;

/**
 * Views of the activity's layouts that the controller, the ad slots and the saved games look up.
 */
public final class ResIds {
    public static final int splashImage = R.id.splash_image;
    public static final int splashDrawable = R.drawable.splash;
    public static final int button = R.id.overlay_button;
    public static final int bannerLandscapeRoot = R.id.banner_landscape_root;
    public static final int bannerLandscapeContent = R.id.banner_landscape_content;
    public static final int bannerPortraitRoot = R.id.banner_portrait_root;
    public static final int bannerPortraitContent = R.id.banner_portrait_content;
    public static final int bannerCenter = R.id.banner_center;
    public static final int nativeContainerId = R.id.native_container;
    public static final int nativeBannerRoot = R.id.native_banner_root;
    public static final int nativeBannerContent = R.id.native_banner_content;
    public static final int bannerRoot = R.id.native_banner_top_root;
    public static final int screenshotView = R.id.unity_container;
}
