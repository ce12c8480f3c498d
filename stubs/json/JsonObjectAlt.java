// Stand-in for the attribution SDK's JSON object, kept in an org.json object.
package json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectAlt implements JsonObjectValue {
    public final JSONObject object;

    public JsonObjectAlt(JSONObject object) {
        this.object = object;
    }

    public static JsonObjectAlt create() {
        return new JsonObjectAlt(new JSONObject());
    }

    /** Parses text; null when it is not a JSON object. */
    public static JsonObjectAlt parse(String text) {
        try {
            return new JsonObjectAlt(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    private void put(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(int value, String key) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public void putNumber(String key, Number value) {
        put(key, value);
    }

    public void putArray(String key, JsonArrayValue value) {
        put(key, ((JsonArrayAlt) value).array);
    }

    public void putJson(String key, JsonConstants element) {
        Object value = element.value;
        if (value instanceof JsonObjectAlt) {
            value = ((JsonObjectAlt) value).object;
        } else if (value instanceof JsonArrayAlt) {
            value = ((JsonArrayAlt) value).array;
        } else if (value == JsonConstants.NULL) {
            value = JSONObject.NULL;
        }
        put(key, value);
    }

    @Override
    public int length() {
        return object.length();
    }

    @Override
    public boolean has(String key) {
        return object.has(key);
    }

    @Override
    public Boolean optBoolean(String key, Boolean fallback) {
        Object value = object.opt(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    @Override
    public double optDouble(String key, double fallback) {
        return object.optDouble(key, fallback);
    }

    @Override
    public JsonObjectValue optObject(String key, boolean create) {
        JSONObject value = object.optJSONObject(key);
        if (value != null) {
            return new JsonObjectAlt(value);
        }
        return create ? create() : null;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
