/*
 * Sends a match-making request for a game config and a match config, with request code 2.
 * matchMakingMode decides how much follows: only mode 2 adds a challenged player id and the
 * optional oldMatchId, synchroType and manualMatchingType. Enum-like ints are written through
 * EnumMappings.logMessage and read back through ProtocolNames or EnumMappings.toAltValue, so a
 * change to the mapping on one side needs the matching change on the other.
 */
package app.match.sync;

import app.compat.EnumMappings;
import app.messages.CodeRequestMessage;
import game.service.ProtocolNames;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchMakingRequest extends CodeRequestMessage {
    public String gameConfigId;
    public int matchConfigId;
    public int matchMakingMode;
    public long challengedPlayerId;
    public long oldMatchId;
    public int synchroType;
    public int manualMatchingType;

    public MatchMakingRequest() {
        super(2);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("gameConfigId", gameConfigId);
        codec.writeValue("matchConfigId", matchConfigId);
        EnumMappings.logMessage(matchMakingMode, codec, "matchMakingMode");
        if (matchMakingMode == 2) {
            codec.writeValue("challengedPlayerId", challengedPlayerId);
            // Zero counts as unset for these three fields. Zero values are left off, and read only
            // assigns the fields when their keys are present, so on a fresh object they read back
            // as 0.
            if (oldMatchId != 0L) {
                codec.writeValue("oldMatchId", oldMatchId);
            }
            if (synchroType != 0) {
                EnumMappings.logMessage(synchroType, codec, "synchroType");
            }
            if (manualMatchingType != 0) {
                EnumMappings.logMessage(manualMatchingType, codec, "manualMatchingType");
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        matchConfigId = codec.readValue(int.class, null, reader.get("matchConfigId")).intValue();
        // The comparison with 2 on the next line uses this mapped value, not the raw wire int.
        matchMakingMode = ProtocolNames.fromOrdinalOfTwoAlt(codec.readValue(int.class, null, reader.get("matchMakingMode")).intValue());
        if (matchMakingMode == 2) {
            challengedPlayerId = codec.readValue(long.class, null, reader.get("challengedPlayerId")).longValue();
            if (reader.has("oldMatchId")) {
                oldMatchId = codec.readValue(long.class, null, reader.get("oldMatchId")).longValue();
            }
            if (reader.has("synchroType")) {
                synchroType = EnumMappings.toAltValue(codec.readValue(int.class, null, reader.get("synchroType")).intValue());
            }
            if (reader.has("manualMatchingType")) {
                manualMatchingType = ProtocolNames.fromOrdinalOfTwo(codec.readValue(int.class, null, reader.get("manualMatchingType")).intValue());
            }
        }
    }
}
