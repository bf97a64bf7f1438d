/*
 * Wraps fastjson for parsing, and for writing builds a plain tree of maps, lists and scalars
 * first, so keys come from JsonField and not from fastjson's own rules. The untyped parseObject
 * wraps the parsed object's inner map in a JsonObject. fromJson turns a parse failure into null,
 * while both parseObject forms let it propagate. toJson passes the value through toTree and gives
 * the resulting tree to fastjson to write.
 */
package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON in and out. Objects are written field by field under their {@link JsonField} names, nested
 * objects and lists included, so the game gets the keys it expects.
 */
public final class JsonParser {
    private JsonParser() {
    }

    public static JsonObject parseObject(String json) {
        JSONObject object = JSON.parseObject(json);
        return object == null ? null : new JsonObject(object.getInnerMap());
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * Parses with fastjson's parser feature mask; null when the text does not parse.
     */
    public static <T> T fromJson(String json, int features, Class<T> type) {
        try {
            return JSON.parseObject(json, type, features);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(toTree(value));
    }

    /**
     * Scalars pass through unchanged; an enum becomes its name, so ResourceType.Gain is written as
     * "Gain".
     */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Keys are turned into strings with String.valueOf, so an Integer key 1 becomes "1"; the
        // LinkedHashMap keeps the source's iteration order.
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toTree(item));
            }
            return list;
        }
        // Primitive arrays are handled here too: Array.get boxes each element before it is
        // converted.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toTree(Array.get(value, i)));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // getFields returns public fields only, inherited ones included, so non-public state is
        // never written.
        for (Field field : value.getClass().getFields()) {
            JsonField name = field.getAnnotation(JsonField.class);
            int modifiers = field.getModifiers();
            // Static fields are always dropped, and a transient field is written only when it
            // carries JsonField.
            if (Modifier.isStatic(modifiers) || (Modifier.isTransient(modifiers) && name == null)) {
                continue;
            }
            try {
                // A JsonField name replaces the Java field name as the key; the checked exception
                // is rethrown unchecked, so toJson declares none.
                map.put(name != null ? name.name() : field.getName(), toTree(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
