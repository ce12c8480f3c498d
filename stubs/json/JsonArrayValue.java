// Stand-in for the attribution SDK's JSON array interface.
package json;

public interface JsonArrayValue {
    int length();

    /** The number at index, or null when there is none. */
    Double getDouble(int index);
}
