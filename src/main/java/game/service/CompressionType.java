package game.service;

import utils.MessageReader;

public enum CompressionType {
    none,
    zlib;
    
    /**
     * Returns none when reader is null, the key is missing, or the value is not type 3.
     */
    public static CompressionType parseCompression(MessageReader reader) {
        CompressionType compression = none;
        
        if (reader != null && reader.contains("compression")) {
            MessageReader value = reader.getObject("compression");
            // only a string-typed value is read
            if (value != null && value.type == 3) {
                String strCompr = value.getString();
                if (strCompr != null) {
                    // Matching ignores case, so "ZLIB" also selects zlib. Any other string leaves
                    // none.
                    if (strCompr.compareToIgnoreCase("zlib") == 0) compression = zlib;
                }
            }
        }
        
        return compression;
    }
}
