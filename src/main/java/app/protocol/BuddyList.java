package app.protocol;

import codec.Codec;
import codec.MessageCodec;
import codec.MessageReader;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * List of buddies, present only when code is 1.
 */
public final class BuddyList extends StatusCodeMessage {
    public static final class Buddy implements MessageCodec.Fields {
        public long buddyId;
        public String userName;

        @Override
        public void writeFields(MessageCodec co) {
            // Stored under the wire key "id", not "buddyId". readFields uses the same key.
            co.writeValue(this.buddyId, "id");
            co.writeValue(this.userName, "userName");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.buddyId = ((Long) androidx.work.a_2.k(co, m, "id", Long.TYPE, null)).longValue();
            this.userName = (String) co.readValue(String.class, null, m.get("userName"));
        }
    }

    public CompressionType compression;
    public List<Buddy> buddies;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeTyped("buddies", this.buddies, ArrayList.class, Buddy.class);
            co.writeValue(this.compression.toString(), "compression");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        // Compression is parsed before the list because it decides where the list comes from. With
        // zlib, the decompressed message body is decoded as the list itself. Otherwise the plain
        // "buddies" entry is used.
        if (this.code == 1) {
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.buddies = (List) co.readValue(ArrayList.class, Buddy.class, Codec.decompress(m));
            } else {
                this.buddies = (List) co.readValue(ArrayList.class, Buddy.class, m.get("buddies"));
            }
        }
    }
}
