package app.net.message;

import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import app.rules.Region;

/**
 * Sends a Region as SyncMessage type 2 by writing its id and rebuilding it with Region.fromId.
 */
public final class VariationMessage extends SyncMessage {
    public Region variation;

    public VariationMessage() {
        super(2);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("variation", variation.id);
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        // Region.fromId must accept every id that write can produce for the round trip to restore
        // the same variation.
        this.variation = Region.fromId(messageCodec.readValue(Integer.TYPE, null, reader.get("variation")).intValue());
    }
}
