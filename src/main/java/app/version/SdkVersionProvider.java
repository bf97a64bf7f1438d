package app.version;

import androidx.annotation.Nullable;

/** Reports the version of an optional runtime library. */
public final class SdkVersionProvider {

    /**
     * Returns null when the optional library is absent.
     */
    @Nullable
    public static String getVersion() {
        try {
            // Touching the class throws NoClassDefFoundError when it is not on the classpath.
            return mb.h_2.g.toString();
        } catch (NoClassDefFoundError e) {
            // library not present at runtime
            return null;
        }
    }

}
