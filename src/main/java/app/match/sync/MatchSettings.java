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
 * Fields are written only when messageType is 1, but read takes any key that is present whatever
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
        if (this.messageType == 1) {
            json.o(this.matchId, "matchId");
            json.o(this.registrationId, "registrationId");
            // A null or empty list is left out of the output, so on read the key is missing and
            // pendingChallenges keeps its prior value.
            if (this.pendingChallenges != null && !this.pendingChallenges.isEmpty()) {
                json.p("pendingChallenges", this.pendingChallenges, ArrayList.class, MatchPlayers.class);
            }
    
            json.o(this.matchConfigId, "matchConfigId");
            EnumMappings.logMessage(this.matchMakingMode, json, "matchMakingMode");
            // The manual-matching fields go out only in matchMakingMode 2, and oldMatchId only
            // when it is nonzero, so a zero oldMatchId is never written.
            if (this.matchMakingMode == 2) {
                EnumMappings.logMessage(this.manualMatchingType, json, "manualMatchingType");
                json.o(this.challengedPlayerId, "challengedPlayerId");
                EnumMappings.logMessage(this.synchroType, json, "synchroType");
                if (this.oldMatchId != 0L) {
                    json.o(this.oldMatchId, "oldMatchId");
                }
            }
        }
    }

    @Override
    public final void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        if (jsonData.p("matchId")) {
            this.matchId = json.e(long.class, null, jsonData.i("matchId")).longValue();
        }

        if (jsonData.p("registrationId")) {
            this.registrationId = json.e(long.class, null, jsonData.i("registrationId")).longValue();
        }

        if (jsonData.p("pendingChallenges")) {
            this.pendingChallenges = json.e(ArrayList.class, MatchPlayers.class, jsonData.i("pendingChallenges"));
        }

        if (jsonData.p("matchConfigId")) {
            this.matchConfigId = json.e(int.class, null, jsonData.i("matchConfigId")).intValue();
        }

        if (jsonData.p("matchMakingMode")) {
            // Unlike the ids, the three enum-like fields are passed through a conversion on read
            // rather than stored as received.
            this.matchMakingMode = ProtocolNames.findBlendMode(json.e(int.class, null, jsonData.i("matchMakingMode")).intValue());
        }

        if (jsonData.p("manualMatchingType")) {
            this.manualMatchingType = ProtocolNames.findBlendId(json.e(int.class, null, jsonData.i("manualMatchingType")).intValue());
        }

        if (jsonData.p("challengedPlayerId")) {
            this.challengedPlayerId = json.e(long.class, null, jsonData.i("challengedPlayerId")).longValue();
        }

        if (jsonData.p("synchroType")) {
            this.synchroType = EnumMappings.toAltValue(json.e(int.class, null, jsonData.i("synchroType")).intValue());
        }

        if (jsonData.p("oldMatchId")) {
            this.oldMatchId = json.e(long.class, null, jsonData.i("oldMatchId")).longValue();
        }

    }
}
