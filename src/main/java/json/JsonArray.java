/*
 * A fastjson JSONArray made from a list, returned by JsonObject.getJsonArray.
 */
package json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JsonArray extends JSONArray {
    public JsonArray(List<Object> list) {
        super(list);
    }
}
