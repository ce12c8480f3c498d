/*
 * Request for one game config in a given language, sent with message code 27 and an optional
 * compression name.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import app.messages.CodeMessage;

public final class GameLanguageRequest extends CodeMessage {
    public String gameConfigId;
    public String lang;
    public CompressionType compression;

    public GameLanguageRequest() {
        super(27);
    }

    @Override
    public void write(Json co) {
        super.write(co);
        co.writeValue("gameConfigId", this.gameConfigId);
        co.writeValue("lang", this.lang);
        // The compression key is left out both for null and for none, so an unset or none value
        // adds nothing to the message.
        if (this.compression != null && this.compression != CompressionType.none) {
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        this.lang = (String) co.readValue(String.class, null, m.get("lang"));
        // On read, the field takes whatever parseCompression returns for the message.
        this.compression = CompressionType.parseCompression(m);
    }
}
