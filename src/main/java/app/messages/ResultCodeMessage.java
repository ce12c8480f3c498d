/*
 * Adds a "code" field after the inherited category and status. It is converted with
 * EnumMappers.modeCodeValue on write and EnumMappers.toModeCode on read.
 */
package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ResultCodeMessage extends StatusMessage {
    public int code;

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("code", EnumMappers.modeCodeValue(code));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        code = EnumMappers.toModeCode(codec.readValue(int.class, null, reader.get("code")).intValue());
    }
}
