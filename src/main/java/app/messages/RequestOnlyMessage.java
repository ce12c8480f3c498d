package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class RequestOnlyMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void d(Json codec) {
        super.d(codec);
        // Written after the status and code fields that the parent classes add.
        codec.o(EnumMappers.sourceCodeValue(request), "request");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        request = EnumMappers.toSourceCode(
                codec.e(int.class, null, reader.i("request")).intValue());
    }
}
