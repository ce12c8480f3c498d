package app.messages;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Root of the message hierarchy. Every subclass calls super first, so the category is always
 * handled first.
 */
public class CategoryMessage implements MessageType {
    public int category;

    @Override
    public void d(Json codec) {
        EnumMappings.logMessage(category, codec, "category");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        category = EnumMappings.toLegacyValue((Integer) androidx.work.a_2.k(codec, reader,
                "category", int.class, null));
    }
}
