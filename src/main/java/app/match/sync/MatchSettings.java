/*
 * Serializes the match settings message as JSON. When status is 1, write emits the ids, config and
 * matchmaking mode. The manual type, challenged player and synchro type are added only for mode 2,
 * and oldMatchId only when it is nonzero. The mode-style ints are written through
 * EnumMappings.logMessage and converted back on read with ProtocolNames or EnumMappings.
 */
package app.match.sync;

import java.util.ArrayList;
import java.util.List;

import app.compat.EnumMappings;
import app.messages.RequestOnlyMessage;
import app.model.MatchPlayers;
import game.service.ProtocolNames;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Fields are written only when status is 1, but read takes any key that is present whatever
 * the type, and keys that are absent leave their fields as they were.
 */
public final class MatchSettings extends RequestOnlyMessage {
   public long matchId;
   public long registrationId;
   public List<MatchPlayers> pendingChallenges;
   public int matchConfigId;
   public int matchMakingMode;
   public int manualMatchingType;
   public long challengedPlayerId;
   public int synchroType;
   public long oldMatchId;

    @Override
    public final void write(Json json) {
        super.write(json);
        if (this.status == 1) {
            json.writeValue("matchId", this.matchId);
            json.writeValue("registrationId", this.registrationId);
            // A null or empty list is left out, so a reader keeps its previous pendingChallenges.
            if (this.pendingChallenges != null && !this.pendingChallenges.isEmpty()) {
                json.writeValue("pendingChallenges", this.pendingChallenges, ArrayList.class, MatchPlayers.class);
            }
    
            json.writeValue("matchConfigId", this.matchConfigId);
            EnumMappings.logMessage(this.matchMakingMode, json, "matchMakingMode");
            // In any mode other than 2, the last four fields are not written, so a reader keeps
            // its old values for them.
            if (this.matchMakingMode == 2) {
                EnumMappings.logMessage(this.manualMatchingType, json, "manualMatchingType");
                json.writeValue("challengedPlayerId", this.challengedPlayerId);
                EnumMappings.logMessage(this.synchroType, json, "synchroType");
                // Zero is treated as no old match and is not written.
                if (this.oldMatchId != 0L) {
                    json.writeValue("oldMatchId", this.oldMatchId);
                }
            }
        }
    }

    @Override
    public final void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        if (jsonData.has("matchId")) {
            this.matchId = json.readValue(long.class, null, jsonData.get("matchId")).longValue();
        }

        if (jsonData.has("registrationId")) {
            this.registrationId = json.readValue(long.class, null, jsonData.get("registrationId")).longValue();
        }

        if (jsonData.has("pendingChallenges")) {
            this.pendingChallenges = json.readValue(ArrayList.class, MatchPlayers.class, jsonData.get("pendingChallenges"));
        }

        if (jsonData.has("matchConfigId")) {
            this.matchConfigId = json.readValue(int.class, null, jsonData.get("matchConfigId")).intValue();
        }

        if (jsonData.has("matchMakingMode")) {
            // The raw int goes through ProtocolNames.fromOrdinalOfTwoAlt, while manualMatchingType
            // uses fromOrdinalOfTwo and synchroType uses EnumMappings.toAltValue, so each field
            // keeps its own conversion.
            this.matchMakingMode = ProtocolNames.fromOrdinalOfTwoAlt(json.readValue(int.class, null, jsonData.get("matchMakingMode")).intValue());
        }

        if (jsonData.has("manualMatchingType")) {
            this.manualMatchingType = ProtocolNames.fromOrdinalOfTwo(json.readValue(int.class, null, jsonData.get("manualMatchingType")).intValue());
        }

        if (jsonData.has("challengedPlayerId")) {
            this.challengedPlayerId = json.readValue(long.class, null, jsonData.get("challengedPlayerId")).longValue();
        }

        if (jsonData.has("synchroType")) {
            this.synchroType = EnumMappings.toAltValue(json.readValue(int.class, null, jsonData.get("synchroType")).intValue());
        }

        if (jsonData.has("oldMatchId")) {
            this.oldMatchId = json.readValue(long.class, null, jsonData.get("oldMatchId")).longValue();
        }

    }
}
