/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.flags;

import io.rollout.analytics.serialization.Serializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Overrides as a JSON object of flag name to value.
 */
public class FlagOverridesSerializer implements Serializer<Map<String, String>> {
    @Override
    public byte[] toBytes(Map<String, String> value) throws JSONException {
        return toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toJson(Map<String, String> value) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            obj.put(entry.getKey(), entry.getValue());
        }
        return obj.toString();
    }

    @Override
    public Map<String, String> fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Map<String, String> result = new HashMap<String, String>();
        for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
            String key = keys.next();
            result.put(key, obj.getString(key));
        }
        return result;
    }

    @Override
    public Map<String, String> fromJson(byte[] bytes) throws JSONException {
        return fromJson(new String(bytes, StandardCharsets.UTF_8));
    }
}
