package util;

public final class AdSizeUtil {
    private AdSizeUtil() {
    }

    /**
     * An ad size in dp, held as an integer resource.
     */
    public static int heightOf(int resId) {
        return ChannelManager.getContext().getResources().getInteger(resId);
    }
}
