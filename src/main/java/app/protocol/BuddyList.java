/*
 * Carries a buddy list, each entry a numeric id and a user name, together with the compression
 * used for it. Both exist only when status is 1. On reading, the compression name is parsed first
 * and decides whether the list comes from Codec.decompress or straight from the buddies field.
 */
package app.protocol;

import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * List of buddies, present only when the status is 1 (OK).
 */
public final class BuddyList extends StatusCodeMessage {
    public static final class Buddy implements Json.Serializable {
        public long buddyId;
        public String userName;

        @Override
        public void write(Json co) {
            // The buddy id goes out under the key id, not buddyId, and read takes it back from the
            // same key.
            co.writeValue("id", this.buddyId);
            co.writeValue("userName", this.userName);
        }

        @Override
        public void read(Json co, JsonValue m) {
            this.buddyId = ((Long) co.readValue("id", Long.TYPE, m)).longValue();
            this.userName = (String) co.readValue(String.class, null, m.get("userName"));
        }
    }

    public CompressionType compression;
    public List<Buddy> buddies;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("buddies", this.buddies, ArrayList.class, Buddy.class);
            // The list above is always written in plain form, since compression only names a type
            // here. It must be non-null when status is 1, or toString throws.
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.buddies = (List) co.readValue(ArrayList.class, Buddy.class, Codec.decompress(m));
            } else {
                this.buddies = (List) co.readValue(ArrayList.class, Buddy.class, m.get("buddies"));
            }
        }
    }
}
