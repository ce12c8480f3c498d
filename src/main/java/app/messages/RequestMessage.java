/*
 * Extends ResultCodeMessage with a "request" field written after category, status and code. It is
 * converted with EnumMappings.toLevelValue on write and EnumMappings.toIndexValue on read.
 */
package app.messages;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class RequestMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void write(Json codec) {
        super.write(codec);
        codec.writeValue("request", EnumMappings.toLevelValue(request));
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        request = EnumMappings.toIndexValue(
                codec.readValue(int.class, null, reader.get("request")).intValue());
    }
}
