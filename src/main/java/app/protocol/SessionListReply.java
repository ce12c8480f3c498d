/*
 * Reply holding one SessionRoute under params and a list of SessionResult entries under result.
 * Each result pairs client ids with a SessionStats object of two maps: counts with Integer values
 * under cnt, and averages with Double values under avg. libGDX Json is therefore given the map
 * class and element type explicitly on both write and read.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * params and result are written and read only when the status is 1 (OK). For any other code they keep their
 * prior value, which is null on a fresh instance.
 */
public final class SessionListReply extends StatusCodeMessage {
    public static final class SessionStats implements Json.Serializable {
        /**
         * These are raw HashMap fields; the element type passed to the codec makes the values
         * Integer here and Double in averages.
         */
        public HashMap counts;
        public HashMap averages;

        @Override
        public final void write(Json codec) {
            codec.writeValue("cnt", counts, HashMap.class, Integer.class);
            codec.writeValue("avg", averages, HashMap.class, Double.class);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            // This overload reads the named child cnt with the given element type, matching the
            // reader.get form used for avg.
            counts = (HashMap) codec.readValue("cnt", HashMap.class, Integer.class, reader);
            averages = codec.readValue(HashMap.class, Double.class, reader.get("avg"));
        }
    }

    public static final class SessionResult implements Json.Serializable {
        public String clientId;
        public String playerClientId;
        public SessionStats data;

        @Override
        public final void write(Json codec) {
            // clientId and playerClientId use the short keys clid and pcid, as in SessionRoute.
            codec.writeValue("clid", clientId);
            codec.writeValue("pcid", playerClientId);
            codec.writeValue("data", data);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            clientId = (String) codec.readValue("clid", String.class, reader);
            playerClientId = codec.readValue(String.class, null, reader.get("pcid"));
            data = codec.readValue(SessionStats.class, null, reader.get("data"));
        }
    }

    public static final class SessionRoute implements Json.Serializable {
        public String clientId;
        public String playerClientId;
        public String fromId;
        public String toId;

        @Override
        public final void write(Json codec) {
            codec.writeValue("clid", clientId);
            codec.writeValue("pcid", playerClientId);
            // from and to are left out when null or empty, so an empty string never reaches the
            // JSON.
            if (fromId != null && !fromId.isEmpty()) codec.writeValue("from", fromId);
            if (toId != null && !toId.isEmpty()) codec.writeValue("to", toId);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            clientId = (String) codec.readValue("clid", String.class, reader);
            playerClientId = codec.readValue(String.class, null, reader.get("pcid"));
            // Absent keys leave fromId and toId unchanged, which is null on a fresh instance, so
            // an empty id written by this class reads back as null.
            if (reader.has("from")) fromId = codec.readValue(String.class, null, reader.get("from"));
            if (reader.has("to")) toId = codec.readValue(String.class, null, reader.get("to"));
        }
    }

    public List<SessionResult> result;
    public SessionRoute params;

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) {
            codec.writeValue("params", params);
            codec.writeValue("result", result, ArrayList.class, SessionResult.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (status == 1) {
            params = codec.readValue(SessionRoute.class, null, reader.get("params"));
            result = codec.readValue(ArrayList.class, SessionResult.class, reader.get("result"));
        }
    }
}
