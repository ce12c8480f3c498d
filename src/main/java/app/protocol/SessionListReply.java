package app.protocol;

import app.messages.StatusCodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * params and result are written and read only when code is 1. For any other code they keep their
 * prior value, which is null on a fresh instance.
 */
public final class SessionListReply extends StatusCodeMessage {
    public static final class SessionStats implements MessageCodec.Element {
        /**
         * Raw maps. Their value types come only from the codec calls: Integer for counts ("cnt")
         * and Double for averages ("avg").
         */
        public HashMap counts;
        public HashMap averages;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.writeTyped("cnt", counts, HashMap.class, Integer.class);
            codec.writeTyped("avg", averages, HashMap.class, Double.class);
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            counts = (HashMap) androidx.work.a_2.k(codec, reader, "cnt", HashMap.class, Integer.class);
            averages = codec.readValue(HashMap.class, Double.class, reader.get("avg"));
        }
    }

    public static final class SessionResult implements MessageCodec.Element {
        public String clientId;
        public String playerClientId;
        public SessionStats data;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(clientId, "clid");
            codec.write(playerClientId, "pcid");
            codec.write(data, "data");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            clientId = (String) androidx.work.a_2.k(codec, reader, "clid", String.class, null);
            playerClientId = codec.readValue(String.class, null, reader.get("pcid"));
            data = codec.readValue(SessionStats.class, null, reader.get("data"));
        }
    }

    /**
     * "from" and "to" are optional on both sides. On read, a missing key leaves the field as it
     * was.
     */
    public static final class SessionRoute implements MessageCodec.Element {
        public String clientId;
        public String playerClientId;
        public String fromId;
        public String toId;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(clientId, "clid");
            codec.write(playerClientId, "pcid");
            // Empty strings are dropped as well, so "" written here reads back as null on a fresh
            // instance.
            if (fromId != null && !fromId.isEmpty()) codec.write(fromId, "from");
            if (toId != null && !toId.isEmpty()) codec.write(toId, "to");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            clientId = (String) androidx.work.a_2.k(codec, reader, "clid", String.class, null);
            playerClientId = codec.readValue(String.class, null, reader.get("pcid"));
            if (reader.has("from")) fromId = codec.readValue(String.class, null, reader.get("from"));
            if (reader.has("to")) toId = codec.readValue(String.class, null, reader.get("to"));
        }
    }

    public List<SessionResult> result;
    public SessionRoute params;

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        // Serialize and deserialize must test the same code, or the reader looks for keys that
        // were never written.
        if (code == 1) {
            codec.write(params, "params");
            codec.writeTyped("result", result, ArrayList.class, SessionResult.class);
        }
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) {
            params = codec.readValue(SessionRoute.class, null, reader.get("params"));
            result = codec.readValue(ArrayList.class, SessionResult.class, reader.get("result"));
        }
    }
}
