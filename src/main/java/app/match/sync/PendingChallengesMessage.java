/*
 * Reports a match id and its pending challenges as a list of MatchPlayers, on top of the base
 * status.
 */
package app.match.sync;

import app.messages.RequestOnlyMessage;
import app.model.MatchPlayers;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Write sends fields only when status is 1, but read takes any keys that are present.
 */
public final class PendingChallengesMessage extends RequestOnlyMessage {
    public long matchId;
    public List<MatchPlayers> pendingChallenges;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            codec.writeValue("matchId", matchId);
            // A null or empty list is left off. A reader that sees no key keeps whatever
            // pendingChallenges already held, which is null on a fresh object.
            if (pendingChallenges != null && !pendingChallenges.isEmpty()) {
                codec.writeValue("pendingChallenges", pendingChallenges, ArrayList.class, MatchPlayers.class);
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        // The presence checks also keep a missing matchId from unboxing null.
        if (reader.has("matchId")) {
            matchId = codec.readValue(long.class, null, reader.get("matchId")).longValue();
        }
        if (reader.has("pendingChallenges")) {
            pendingChallenges = (List<MatchPlayers>) codec.readValue(ArrayList.class, MatchPlayers.class, reader.get("pendingChallenges"));
        }
    }
}
