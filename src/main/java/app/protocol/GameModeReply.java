/*
 * Reply carrying a game mode. The mode is written through EnumMappings.logMessage and read back by
 * searching the constants from IntArrays.values(2) for the one whose ordinal equals the wire
 * integer.
 */
package app.protocol;

import app.compat.EnumMappings;
import app.messages.StatusCodeMessage;
import util.IntArrays;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameModeReply extends StatusCodeMessage {
    public int mode;

    public GameModeReply() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) EnumMappings.logMessage(mode, codec, "mode");
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (status == 1) {
            int smallValue = codec.readValue(Integer.TYPE, null, reader.get("mode")).intValue();

            // map the wire value back to the matching mode constant
            for (int value : IntArrays.values(2)) {
                if (IntArrays.ordinal(value) == smallValue) {
                    mode = value;
                    return;
                }
            }

            // When no constant matches, the wire value is rejected with an
            // IllegalArgumentException naming it, and mode keeps its prior value.
            throw new IllegalArgumentException(String.valueOf(smallValue));
        }
    }
}
