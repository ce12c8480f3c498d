package app.protocol;

import codec.Codec;
import codec.MessageCodec;
import codec.MessageReader;
import game.service.CompressionType;
import java.util.Date;
import java.util.HashMap;
import app.messages.StatusCodeMessage;

/**
 * Saved data map with String values for one game config and language, present only when code is 1.
 */
public final class SavedGameData extends StatusCodeMessage {
    public String gameConfigId;
    public String lang;
    public Date lastModified;
    public HashMap data;
    public CompressionType compression;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.lang, "lang");
            co.writeValue(this.lastModified, "lmod");
            co.writeTyped("data", this.data, HashMap.class, String.class);
            co.writeValue(this.compression.toString(), "compression");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.lang = (String) co.readValue(String.class, null, m.get("lang"));
            // The timestamp is read as a string and converted with Codec.toDate.
            this.lastModified = Codec.toDate(m.getString("lmod"));
            // Compression is parsed first because it selects the map source. With zlib, the whole
            // message is decompressed and decoded as the map. Otherwise the "data" entry is used.
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.data = (HashMap) co.readValue(HashMap.class, String.class, Codec.decompress(m));
            } else {
                this.data = (HashMap) co.readValue(HashMap.class, String.class, m.get("data"));
            }
        }
    }
}
