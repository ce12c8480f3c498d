// Stand-in for the attribution SDK's JSON array, kept in an org.json array.
package json;

import org.json.JSONArray;

public final class JsonArrayAlt implements JsonArrayValue {
    public final JSONArray array;

    public JsonArrayAlt(JSONArray array) {
        this.array = array;
    }

    public static JsonArrayAlt create() {
        return new JsonArrayAlt(new JSONArray());
    }

    public static JsonArrayAlt fromStrings(String[] values) {
        JsonArrayAlt out = create();
        for (String value : values) {
            out.array.put(value);
        }
        return out;
    }

    @Override
    public int length() {
        return array.length();
    }

    @Override
    public Double getDouble(int index) {
        Object value = array.opt(index);
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
