/*
 * End-of-game results for one session: the session id travels under gsid, with a list of
 * per-player GameResultEntry objects, both only when the status is 1 (OK). Each entry writes its
 * result through EnumMappings.logMessage and reads it back by matching IntArrays.ordinal over
 * IntArrays.values(4).
 */
package app.protocol;

import app.compat.EnumMappings;
import app.messages.StatusCodeMessage;
import util.IntArrays;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

public final class GameResultReply extends StatusCodeMessage {
    public static final class GameResultEntry implements Json.Serializable {
        public long playerId;
        public long award;
        public long loss;
        public long score;
        public int result;
        public int rank;
        public String playerName;

        @Override
        public final void write(Json codec) {
            // playerId is keyed id and playerName is keyed name, and read uses the same keys.
            codec.writeValue("id", playerId);
            codec.writeValue("award", award);
            codec.writeValue("loss", loss);
            codec.writeValue("score", score);
            EnumMappings.logMessage(result, codec, "result");
            codec.writeValue("rank", rank);
            codec.writeValue("name", playerName);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            playerId = (Long) codec.readValue("id", Long.TYPE, reader);
            award = codec.readValue(Long.TYPE, null, reader.get("award")).longValue();
            loss = codec.readValue(Long.TYPE, null, reader.get("loss")).longValue();
            score = codec.readValue(Long.TYPE, null, reader.get("score")).longValue();
            // Fields are read in write order, but rank and name are read only after the result
            // value maps to a constant.
            int resultValue = codec.readValue(Integer.TYPE, null, reader.get("result")).intValue();

            // map the wire value back to the matching result constant
            for (int value : IntArrays.values(4)) {
                if (IntArrays.ordinal(value) == resultValue) {
                    result = value;
                    // Because rank and name are read inside the match, an unknown result value
                    // throws before either is set, and both keep their earlier values.
                    this.rank = codec.readValue(Integer.TYPE, null, reader.get("rank")).intValue();
                    playerName = codec.readValue(String.class, null, reader.get("name"));
                    return;
                }
            }

            // The exception propagates out of read, naming the unmatched result value.
            throw new IllegalArgumentException(String.valueOf(resultValue));
        }
    }

    public String gameSessionId;
    public List<GameResultEntry> data;

    public GameResultReply() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) {
            codec.writeValue("gsid", gameSessionId);
            codec.writeValue("data", data, ArrayList.class, GameResultEntry.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (status == 1) {
            gameSessionId = codec.readValue(String.class, null, reader.get("gsid"));
            // For other statuses gameSessionId and data are left as they were.
            data = codec.readValue(ArrayList.class, GameResultEntry.class, reader.get("data"));
        }
    }
}
