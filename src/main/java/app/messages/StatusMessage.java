package app.messages;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.model.HostPort;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class StatusMessage extends CategoryMessage {
    public HostPort connection;
    /**
     * Defaults to 1, which is the same value e() assigns when no status is present.
     */
    public int status = 1;

    @Override
    public void d(Json codec) {
        super.d(codec);
        EnumMappings.logMessage(status, codec, "status");
    }

    @Override
    public void e(Json codec, JsonValue reader) {
        super.e(codec, reader);
        // A missing status is not an error: it is logged and treated as 1.
        if (reader.p("status")) {
            status = ProtocolNames.findStateId(
                    codec.e(int.class, null, reader.i("status")).intValue());
            // Only status 3 carries connection details.
            if (status == 3) {
                JsonValue dataRef = reader.i("data");
                // The nested conn object is used only when data is present and t() holds.
                // Otherwise host and port are read from the top level.
                if (dataRef != null && dataRef.t()) {
                    connection = codec.e(HostPort.class, null, dataRef.i("conn"));
                } else {
                    connection.host = codec.e(String.class, null, reader.i("host"));
                    connection.port = codec.e(int.class, null, reader.i("port")).intValue();
                }
            }
        } else {
            AppLogger.info("No status. Defaulting to OK. Category: "
                    .concat(EnumMappings.channelName(category)));
            status = 1;
        }
    }
}
