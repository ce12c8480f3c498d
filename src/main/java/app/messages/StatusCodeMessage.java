package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class StatusCodeMessage extends StatusMessage {
    public int code;

    /**
     * The code goes out as a protocol id and comes back through the reverse ProtocolNames mapping.
     */
    @Override
    public void d(Json codec) {
        super.d(codec);
        codec.o(ProtocolNames.toProtocolId(code), "code");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        code = ProtocolNames.fromProtocolId(
                codec.e(int.class, null, reader.i("code")).intValue());
    }
}
