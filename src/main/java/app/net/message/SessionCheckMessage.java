/*
 * Sends only a session string gsid as SyncMessage type 6, under the key "gsid" on both write and
 * read.
 */
package app.net.message;

import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class SessionCheckMessage extends SyncMessage {
    public String gsid;

    public SessionCheckMessage() {
        super(6);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("gsid", this.gsid);
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        // Reads the same key that write uses, so a missing "gsid" leaves a string that is not
        // checked here.
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
    }
}
