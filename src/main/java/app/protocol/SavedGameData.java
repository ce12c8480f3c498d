/*
 * Carries a String-valued data map for one game config and language, with its last-modified time
 * and compression name, all only when status is 1. Writing always puts the map in plain form.
 * Reading parses compression, and for zlib it reads the map from Codec.decompress(m) instead of
 * the data field.
 */
package app.protocol;

import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import java.util.Date;
import java.util.HashMap;
import app.messages.StatusCodeMessage;

/**
 * Saved data map with String values for one game config and language, present only when the status is 1 (OK).
 */
public final class SavedGameData extends StatusCodeMessage {
    public String gameConfigId;
    public String lang;
    public Date lastModified;
    public HashMap data;
    public CompressionType compression;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("lang", this.lang);
            // The Date is passed to Json as is, while read takes lmod back as a string through
            // Codec.parseDate.
            co.writeValue("lmod", this.lastModified);
            co.writeValue("data", this.data, HashMap.class, String.class);
            // Requires a non-null compression whenever status is 1.
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.lang = (String) co.readValue(String.class, null, m.get("lang"));
            // The timestamp is read as a string and converted with Codec.parseDate.
            this.lastModified = Codec.parseDate(m.getString("lmod"));
            // Parsed before the map, because it selects where the map is read from.
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.data = (HashMap) co.readValue(HashMap.class, String.class, Codec.decompress(m));
            } else {
                this.data = (HashMap) co.readValue(HashMap.class, String.class, m.get("data"));
            }
        }
    }
}
