package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ResultCodeMessage extends StatusMessage {
    public int code;

    @Override
    public void d(Json codec) {
        super.d(codec);
        // The code follows the status fields and is read back in the same order.
        codec.o(EnumMappers.modeCodeValue(code), "code");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        code = EnumMappers.toModeCode(codec.e(int.class, null, reader.i("code")).intValue());
    }
}
