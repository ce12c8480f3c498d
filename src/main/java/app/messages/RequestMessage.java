package app.messages;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class RequestMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void d(Json codec) {
        super.d(codec);
        // Written with toLevelValue and read with toIndexValue, so the two mappings must stay
        // inverses of each other.
        codec.o(EnumMappings.toLevelValue(request), "request");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        request = EnumMappings.toIndexValue(
                codec.e(int.class, null, reader.i("request")).intValue());
    }
}
