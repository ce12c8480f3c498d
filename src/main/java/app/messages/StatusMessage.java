/*
 * Adds a status to the category message and, for one status value, a host and port connection.
 * write emits only category and status, so connection is filled only by read.
 */
package app.messages;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.model.HostPort;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.ProtocolNames;

public class StatusMessage extends CategoryMessage {
    public HostPort connection;
    public int status = 1;

    @Override
    public void write(Json codec) {
        super.write(codec);
        EnumMappings.logMessage(status, codec, "status");
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        // A missing "status" key is not an error: read logs the category's channel name and sets
        // status to 1, the field's default.
        if (reader.has("status")) {
            status = ProtocolNames.getStateId(
                    codec.readValue(int.class, null, reader.get("status")).intValue());
            // For mapped status 3, the connection is read from data.conn when "data" is an object.
            // Otherwise it is built from the top-level "host" and "port" keys.
            if (status == 3) {
                JsonValue dataRef = reader.get("data");
                if (dataRef != null && dataRef.isObject()) {
                    connection = codec.readValue(HostPort.class, null, dataRef.get("conn"));
                } else {
                    connection = new HostPort();
                    connection.host = codec.readValue(String.class, null, reader.get("host"));
                    connection.port = codec.readValue(int.class, null, reader.get("port")).intValue();
                }
            }
        } else {
            AppLogger.info("No status. Defaulting to OK. Category: "
                    .concat(EnumMappings.channelName(category)));
            status = 1;
        }
    }
}
