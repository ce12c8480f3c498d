/*
 * Adds "code" after the inherited category and status. Like CodeMessage, it converts code with the
 * ProtocolNames protocol-id pair, but on a StatusMessage base.
 */
package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class StatusCodeMessage extends StatusMessage {
    public int code;

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("code", ProtocolNames.toProtocolId(code));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        code = ProtocolNames.fromProtocolId(
                codec.readValue(int.class, null, reader.get("code")).intValue());
    }
}
