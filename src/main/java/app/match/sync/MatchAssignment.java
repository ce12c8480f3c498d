/*
 * Describes the match and game instance that were assigned, and where to connect, via host and a
 * list of PortSetting. Everything beyond the base status is exchanged only at status 1. write
 * leaves entryFee and registrationId off when they are zero, and read turns any missing numeric
 * key back into zero, so those fields round-trip either way. matchId and matchConfigId are always
 * written but are read with the same zero default.
 */
package app.match.sync;

import app.messages.RequestOnlyMessage;
import app.model.AppLogger;
import app.model.PortSetting;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Fields are exchanged only when status is 1.
 */
public final class MatchAssignment extends RequestOnlyMessage {
    public long registrationId;
    public long matchId;
    public int matchConfigId;
    public String gameConfigId;
    public int entryFee;
    public String gameSessionId;
    public String gameInstanceId;
    public String host;
    public List<PortSetting> ports;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            codec.writeValue("matchId", matchId);
            codec.writeValue("matchConfigId", matchConfigId);
            codec.writeValue("gameConfigId", gameConfigId);
            codec.writeValue("gameSessionId", gameSessionId);
            codec.writeValue("gameInstanceId", gameInstanceId);
            codec.writeValue("host", host);
            codec.writeValue("ports", ports, ArrayList.class, PortSetting.class);
            if (entryFee != 0) {
                codec.writeValue("entryFee", entryFee);
            }
            if (registrationId != 0L) {
                codec.writeValue("registrationId", registrationId);
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (status == 1) {
            // The string fields have no presence check, so an absent key leaves them null.
            gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
            gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
            gameInstanceId = codec.readValue(String.class, null, reader.get("gameInstanceId"));
            host = codec.readValue(String.class, null, reader.get("host"));
            ports = codec.readValue(ArrayList.class, PortSetting.class, reader.get("ports"));
            final JsonValue matchIdValue = reader.get("matchId");
            final JsonValue matchConfigIdValue = reader.get("matchConfigId");
            final JsonValue registrationIdValue = reader.get("registrationId");
            final JsonValue entryFeeValue = reader.get("entryFee");
            // Numeric keys are read through asLong and asInt behind null checks rather than
            // through readValue, so an absent key gives 0 instead of a failed unboxing.
            long registration = 0L;
            matchId = ((matchIdValue != null) ? matchIdValue.asLong() : 0L);
            matchConfigId = ((matchConfigIdValue != null) ? matchConfigIdValue.asInt() : 0);
            if (registrationIdValue != null) {
                registration = registrationIdValue.asLong();
            }
            registrationId = registration;
            entryFee = ((entryFeeValue != null) ? entryFeeValue.asInt() : 0);
            // A zero id, whether it was sent as 0 or was missing, is only logged; the message
            // still finishes reading and keeps 0.
            if (matchId == 0L) {
                AppLogger.error("No match id");
            }
            if (matchConfigId == 0) {
                AppLogger.error("No match config id");
            }
        }
    }
}
