/*
 * Adds a "code" field after the inherited category. write converts code with
 * ProtocolNames.toServerId, and read converts it back with ProtocolNames.findRequestId, a
 * different pair from the one CodeMessage uses.
 */
package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class CodeCategoryMessage extends CategoryMessage {
    public int code;

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("code", ProtocolNames.toServerId(code));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        code = ProtocolNames.findRequestId(
                codec.readValue(int.class, null, reader.get("code")).intValue());
    }
}
