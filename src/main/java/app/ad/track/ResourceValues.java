/*
 * Holds one int constant, above every ResourceIds value and below every LayoutIds one.
 */
package app.ad.track;

public final class ResourceValues {
    public static final int nativeBannerHeight = 2131427338;
}
