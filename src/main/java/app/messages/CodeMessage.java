/*
 * Message whose constructor fixes category at 2 and adds a "code" field after the category. The
 * code is converted with ProtocolNames.toProtocolId on write and ProtocolNames.fromProtocolId on
 * read.
 */
package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class CodeMessage extends SizedCategoryMessage {
    public int code;

    public CodeMessage(int code) {
        super(2);
        this.code = code;
    }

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
