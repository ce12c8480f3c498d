package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class CodeRequestMessage extends SizedCategoryMessage {
    /**
     * Defaults to 1 until e() overwrites it with the value from the reader.
     */
    public int code = 1;
    public int request;

    /**
     * The category is fixed at 3 for this message.
     */
    public CodeRequestMessage(int request) {
        super(3);
        this.request = request;
    }

    @Override
    public void d(Json codec) {
        super.d(codec);
        // Code and request use separate mode and source mappers. e() reads them back through the
        // matching inverse functions.
        codec.o(EnumMappers.modeCodeValue(code), "code");
        codec.o(EnumMappers.sourceCodeValue(request), "request");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        code = EnumMappers.toModeCode(
                codec.e(int.class, null, reader.i("code")).intValue());
        request = EnumMappers.toSourceCode(
                codec.e(int.class, null, reader.i("request")).intValue());
    }
}
