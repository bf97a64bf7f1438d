/*
 * Stand-in for the decoder of the app's encoded local config. The config is hidden from a reader
 * on purpose, so it is not decoded here: decode always refuses, and RemoteConfig.loadConfig fails
 * as its code says (the caller logs it and the app goes on without the local config).
 */
package ba;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        throw new UnsupportedOperationException("the encoded local config is not decoded in this build");
    }
}
