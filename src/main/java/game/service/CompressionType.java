/*
 * Enum of compression choices with a parser that reads a JSON node's "compression" field and picks
 * zlib only when it holds the string "zlib" in any case.
 */
package game.service;

import com.badlogic.gdx.utils.JsonValue;

public enum CompressionType {
    none,
    zlib;
    
    public static CompressionType parseCompression(JsonValue reader) {
        // Null reader, absent key, non-string value or other text all leave the default none.
        CompressionType compression = none;
        
        if (reader != null && reader.has("compression")) {
            JsonValue value = reader.get("compression");
            // only a string-typed value is read
            if (value != null && value.type() == JsonValue.ValueType.stringValue) {
                String strCompr = value.asString();
                if (strCompr != null) {
                    if (strCompr.compareToIgnoreCase("zlib") == 0) compression = zlib;
                }
            }
        }
        
        return compression;
    }
}
