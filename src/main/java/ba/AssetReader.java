/*
 * Reads a bundled asset by name, or a raw resource by id, into one string. Both open a stream and
 * pass it to read, and try-with-resources closes the stream even when reading throws.
 */
package ba;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole asset or raw resource as UTF-8 text.
 */
public final class AssetReader {
    private AssetReader() {
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        }
    }

    public static String readRaw(Context context, int resId) throws IOException {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return read(in);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // InputStream.read with a non-empty buffer returns at least one byte or -1 at the end, so
        // the loop ends only at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Decodes all bytes at once, so a multi-byte UTF-8 character split across two buffer fills
        // still comes out whole.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
