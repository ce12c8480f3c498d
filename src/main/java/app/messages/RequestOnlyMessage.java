/*
 * Same shape as RequestMessage, but "request" is converted with the EnumMappers source-code pair,
 * sourceCodeValue and toSourceCode, instead of the EnumMappings functions.
 */
package app.messages;

import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class RequestOnlyMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("request", EnumMappers.sourceCodeValue(request));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        request = EnumMappers.toSourceCode(
                codec.readValue(int.class, null, reader.get("request")).intValue());
    }
}
