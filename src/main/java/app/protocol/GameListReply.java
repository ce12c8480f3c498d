package app.protocol;

import app.messages.StatusCodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;
import java.util.ArrayList;
import java.util.List;

/**
 * List of game summaries, sent only when code is 1.
 */
public final class GameListReply extends StatusCodeMessage {
    /**
     * gameName is written under "name". activeGameIds is a list of strings that is decoded as an
     * ArrayList.
     */
    public static final class GameSummary implements MessageCodec.Element {
        public String configId;
        public String gameName;
        public List<String> activeGameIds;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(configId, "configId");
            codec.write(gameName, "name");
            codec.writeTyped("activeGameIds", activeGameIds, ArrayList.class, String.class);
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            configId = (String) androidx.work.a_2.k(codec, reader, "configId", String.class, null);
            gameName = codec.readValue(String.class, null, reader.get("name"));
            activeGameIds = codec.readValue(ArrayList.class, String.class, reader.get("activeGameIds"));
        }
    }

    public List<GameSummary> games;

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        if (code == 1) codec.writeTyped("games", games, ArrayList.class, GameSummary.class);
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        // For other codes games is left untouched, so callers must check code before reading it.
        if (code == 1) games = codec.readValue(ArrayList.class, GameSummary.class, reader.get("games"));
    }
}
