package json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A parsed JSON object (fastjson underneath) with the member names the program reads it by.
 */
public class JsonObject extends JSONObject {
    public JsonObject(Map<String, Object> map) {
        super(map);
    }

    public JsonObject getJsonObject(String key) {
        JSONObject object = getJSONObject(key);
        return object == null ? null : new JsonObject(object.getInnerMap());
    }

    public JsonArray getJsonArray(String key) {
        JSONArray array = getJSONArray(key);
        return array == null ? null : new JsonArray(array);
    }

    public int getInt(String key) {
        return getIntValue(key);
    }
}
