/*
 * Sends a session string gsid and a boolean result as SyncMessage type 5, using the same two keys
 * on write and read.
 */
package app.net.message;

import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ResultMessage extends SyncMessage {
    public String gsid;
    public boolean result;

    public ResultMessage() {
        super(5);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("gsid", this.gsid);
        messageCodec.writeValue("result", this.result);
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
        // Read as the primitive boolean type and unboxed, so result ends up as a plain true or
        // false.
        this.result = messageCodec.readValue(Boolean.TYPE, null, reader.get("result")).booleanValue();
    }
}
