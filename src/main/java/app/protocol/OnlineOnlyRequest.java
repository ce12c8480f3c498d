package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import game.service.CompressionType;
import app.messages.CodeMessage;

public final class OnlineOnlyRequest extends CodeMessage {
    public String gameConfigId;
    public boolean onlineOnly;
    /**
     * Defaults to none, so the "compression" key is left out unless a caller sets another type.
     */
    public CompressionType compression = CompressionType.none;

    public OnlineOnlyRequest() {
        // Fixed message code for this request, passed to CodeMessage.
        super(17);
    }

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        co.writeValue(this.gameConfigId, "gameConfigId");
        co.writeValue(this.onlineOnly, "onlineOnly");
        if (this.compression != CompressionType.none) {
            co.writeValue(this.compression.toString(), "compression");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        this.onlineOnly = ((Boolean) co.readValue(Boolean.TYPE, null, m.get("onlineOnly"))).booleanValue();
        this.compression = CompressionType.parseCompression(m);
    }
}
