/*
 * Reply listing game configs. Each GameSummary nests as a JSON object holding a config id, a
 * display name and the ids of its active games, and the list is handed to libGDX Json as an
 * ArrayList of GameSummary.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * List of game summaries, sent only when the status is 1 (OK).
 */
public final class GameListReply extends StatusCodeMessage {
    public static final class GameSummary implements Json.Serializable {
        public String configId;
        public String gameName;
        public List<String> activeGameIds;

        @Override
        public final void write(Json codec) {
            codec.writeValue("configId", configId);
            // The field gameName is stored under the key name, on both write and read.
            codec.writeValue("name", gameName);
            codec.writeValue("activeGameIds", activeGameIds, ArrayList.class, String.class);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            // This readValue overload looks up the named child of reader itself, so it matches the
            // reader.get calls on the next lines.
            configId = (String) codec.readValue("configId", String.class, reader);
            gameName = codec.readValue(String.class, null, reader.get("name"));
            activeGameIds = codec.readValue(ArrayList.class, String.class, reader.get("activeGameIds"));
        }
    }

    public List<GameSummary> games;

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) codec.writeValue("games", games, ArrayList.class, GameSummary.class);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        // For other statuses games is not touched, and it stays null on a fresh instance.
        if (status == 1) games = codec.readValue(ArrayList.class, GameSummary.class, reader.get("games"));
    }
}
