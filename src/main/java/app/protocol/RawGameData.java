package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import app.messages.StatusCodeMessage;

/**
 * Holds the game data as an undecoded MessageReader, so its structure is not mapped to a type
 * here. It is present only when code is 1.
 */
public final class RawGameData extends StatusCodeMessage {
    public String gameConfigId;
    public MessageReader data;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.data, "data");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.data = (MessageReader) co.readValue(MessageReader.class, null, m.get("data"));
        }
    }
}
