package app.match.sync;

import java.util.ArrayList;
import java.util.List;

import app.messages.RequestOnlyMessage;
import app.model.MatchPlayers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchChallengeSync extends RequestOnlyMessage {
   public long matchId;
   public long registrationId;
   public List<MatchPlayers> pendingChallenges;

   public MatchChallengeSync() {}

    @Override
    public final void write(Json json) {
        super.write(json);
        if (this.status == 1) {
            json.writeValue("matchId", this.matchId);
            json.writeValue("registrationId", this.registrationId);
            if (this.pendingChallenges != null && !this.pendingChallenges.isEmpty()) {
                json.writeValue("pendingChallenges", this.pendingChallenges, ArrayList.class, MatchPlayers.class);
            }
        }

    }

    @Override
    public final void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);

        // Reading follows the write rule and takes fields only for status 1. matchId and
        // registrationId are then required. pendingChallenges may be absent, because write leaves
        // out a null or empty list, and the field then stays unchanged.
        if (this.status == 1) {
            this.matchId = json.readValue(long.class, null, jsonData.get("matchId")).longValue();
            this.registrationId = json.readValue(long.class, null, jsonData.get("registrationId")).longValue();
            if (jsonData.has("pendingChallenges")) {
                this.pendingChallenges = json.readValue(ArrayList.class, MatchPlayers.class, jsonData.get("pendingChallenges"));
            }
        }

    }
}
