// Stand-in for the attribution SDK's JSON object interface.
package json;

public interface JsonObjectValue {
    int length();

    boolean has(String key);

    Boolean optBoolean(String key, Boolean fallback);

    double optDouble(String key, double fallback);

    /** The object under key; when there is none, a new empty one if create is true, else null. */
    JsonObjectValue optObject(String key, boolean create);
}
