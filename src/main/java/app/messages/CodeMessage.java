package app.messages;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

/**
 * Category 2 message carrying one code, written and read under the key "code".
 */
public class CodeMessage extends SizedCategoryMessage {
    public int code;

    public CodeMessage(int code) {
        super(2);
        this.code = code;
    }

    @Override
    public void d(Json codec) {
        // Parent fields are written first, so the category comes before the code.
        super.d(codec);
        codec.o(ProtocolNames.toProtocolId(code), "code");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        // fromProtocolId reverses the toProtocolId mapping used when writing.
        code = ProtocolNames.fromProtocolId(
                codec.e(int.class, null, reader.i("code")).intValue());
    }
}
