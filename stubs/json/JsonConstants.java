// Stand-in for the attribution SDK's JSON element: one value (text, number, object, ...) with its type code, and the null and invalid markers.
package json;

import game.service.EnumMappers;

public final class JsonConstants implements JsonBase {
    public static final Object NULL = new Object();
    public static final Object INVALID = new Object();

    public final Object value;

    public JsonConstants(Object value) {
        this.value = value;
    }

    /** The value-type code of EnumMappers.valueTypeName (9 is an object). */
    public int getType() {
        return EnumMappers.classifyValueType(value);
    }

    /** The value as an object, or a new empty one when it is not an object. */
    public JsonObjectValue asObject() {
        return value instanceof JsonObjectValue ? (JsonObjectValue) value : JsonObjectAlt.create();
    }

    @Override
    public String toString() {
        return value == NULL ? "null" : String.valueOf(value);
    }
}
