/*
 * Message with category fixed at 3 that adds "code" and "request" after the category. code starts
 * at 1 and goes through the EnumMappers mode-code pair. request, set by the constructor, goes
 * through the source-code pair. Both are read back in the order they are written.
 */
package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class CodeRequestMessage extends SizedCategoryMessage {
    public int code = 1;
    public int request;

    public CodeRequestMessage(int request) {
        super(3);
        this.request = request;
    }

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("code", EnumMappers.modeCodeValue(code));
        codec.writeValue("request", EnumMappers.sourceCodeValue(request));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        code = EnumMappers.toModeCode(
                codec.readValue(int.class, null, reader.get("code")).intValue());
        request = EnumMappers.toSourceCode(
                codec.readValue(int.class, null, reader.get("request")).intValue());
    }
}
