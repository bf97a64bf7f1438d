package util;

import java.util.Objects;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    /**
     * The value type of a Remote Config key, told by the key's suffix: 1 "_long" or "_int", 2
     * "_double" or "_float", 3 "_boolean" or "_bool", 4 "_json", and 0 (plain string) for any
     * other key.
     */
    public static int getDataType(String key) {
        if (key == null) {
            return 0;
        }
        if (key.endsWith("_long") || key.endsWith("_int")) {
            return 1;
        }
        if (key.endsWith("_double") || key.endsWith("_float")) {
            return 2;
        }
        if (key.endsWith("_boolean") || key.endsWith("_bool")) {
            return 3;
        }
        if (key.endsWith("_json")) {
            return 4;
        }
        return 0;
    }
}
