/*
 * Carries the ids, the session, config and instance names, the entry fee, the host and the ports
 * for a match. At status 1, the three numeric ids are written as decimal strings and parsed back
 * on read, while entryFee stays a JSON number. Other statuses carry only the base fields.
 */
package app.match.sync;

import app.messages.RequestOnlyMessage;
import app.model.PortSetting;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchStartMessage extends RequestOnlyMessage {
    public long matchId;
    public int matchConfigId;
    public long registrationId;
    public String gameSessionId;
    public String gameConfigId;
    public String gameInstanceId;
    public int entryFee;
    public String host;
    public List<PortSetting> ports;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            // Example: a matchId of 42 goes on the wire as "42". read must see a string here,
            // since it parses the value with Long.parseLong.
            codec.writeValue("matchId", String.valueOf(matchId));
            codec.writeValue("matchConfigId", String.valueOf(matchConfigId));
            codec.writeValue("registrationId", String.valueOf(registrationId));
            codec.writeValue("gameSessionId", gameSessionId);
            codec.writeValue("gameConfigId", gameConfigId);
            codec.writeValue("gameInstanceId", gameInstanceId);
            codec.writeValue("entryFee", entryFee);
            codec.writeValue("host", host);
            codec.writeValue("ports", ports, ArrayList.class, PortSetting.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (status == 1) {
            // A missing or non-numeric id string makes parseLong or parseInt throw
            // NumberFormatException, which ends the read; fields assigned before the failure keep
            // their new values.
            matchId = Long.parseLong(codec.readValue(String.class, null, reader.get("matchId")));
            matchConfigId = Integer.parseInt(codec.readValue(String.class, null, reader.get("matchConfigId")));
            registrationId = Long.parseLong(codec.readValue(String.class, null, reader.get("registrationId")));
            gameSessionId = (String) codec.readValue(String.class, null, reader.get("gameSessionId"));
            gameConfigId = (String) codec.readValue(String.class, null, reader.get("gameConfigId"));
            gameInstanceId = (String) codec.readValue(String.class, null, reader.get("gameInstanceId"));
            entryFee = codec.readValue(int.class, null, reader.get("entryFee")).intValue();
            host = (String) codec.readValue(String.class, null, reader.get("host"));
            ports = (List<PortSetting>) codec.readValue(ArrayList.class, PortSetting.class, reader.get("ports"));
        }
    }
}
