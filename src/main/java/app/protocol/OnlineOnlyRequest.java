/*
 * Request with message code 17 naming a game config, the onlineOnly flag and an optional
 * compression name.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import app.messages.CodeMessage;

public final class OnlineOnlyRequest extends CodeMessage {
    public String gameConfigId;
    public boolean onlineOnly;
    /**
     * Starts as none, and write compares only against none. The field must therefore never be set
     * to null, or toString throws.
     */
    public CompressionType compression = CompressionType.none;

    public OnlineOnlyRequest() {
        super(17);
    }

    @Override
    public void write(Json co) {
        super.write(co);
        co.writeValue("gameConfigId", this.gameConfigId);
        co.writeValue("onlineOnly", this.onlineOnly);
        if (this.compression != CompressionType.none) {
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        this.onlineOnly = ((Boolean) co.readValue(Boolean.TYPE, null, m.get("onlineOnly"))).booleanValue();
        // On read, the field takes whatever parseCompression returns for the message.
        this.compression = CompressionType.parseCompression(m);
    }
}
