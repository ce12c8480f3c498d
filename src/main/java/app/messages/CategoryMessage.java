/*
 * Base JSON message that carries one integer category. write stores it under "category" through
 * EnumMappings.logMessage, and read maps the stored int through EnumMappings.toLegacyValue. The
 * subclasses here call super first, so category is handled before their own fields.
 */
package app.messages;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class CategoryMessage implements MessageType {
    public int category;

    @Override
    public void write(Json codec) {
        EnumMappings.logMessage(category, codec, "category");
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        category = EnumMappings.toLegacyValue((Integer) codec.readValue("category", int.class, reader));
    }
}
