package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class CodeCategoryMessage extends CategoryMessage {
    public int code;

    @Override
    public void d(Json codec) {
        super.d(codec);
        // Written with toServerId and read with findRequestId, so a change to one needs the
        // matching change to the other.
        codec.o(ProtocolNames.toServerId(code), "code");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        code = ProtocolNames.findRequestId(
                codec.e(int.class, null, reader.i("code")).intValue());
    }
}
