package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import game.service.CompressionType;
import app.messages.CodeMessage;

public final class GameLanguageRequest extends CodeMessage {
    public String gameConfigId;
    public String lang;
    public CompressionType compression;

    public GameLanguageRequest() {
        // Fixed message code for this request, passed to CodeMessage.
        super(27);
    }

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        co.writeValue(this.gameConfigId, "gameConfigId");
        co.writeValue(this.lang, "lang");
        // The "compression" key is sent only for a type other than none. none is expressed by
        // leaving the key out.
        if (this.compression != CompressionType.none) {
            co.writeValue(this.compression.toString(), "compression");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        this.lang = (String) co.readValue(String.class, null, m.get("lang"));
        this.compression = CompressionType.parseCompression(m);
    }
}
