package app.protocol;

import app.messages.StatusCodeMessage;
import app.model.PortSetting;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * Host and port list, present only when the status is 1 (OK). For other codes both fields keep their prior
 * value.
 */
public final class ServerEndpointMessage extends StatusCodeMessage {
    public String host;
    public List<PortSetting> ports;

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) {
            codec.writeValue("host", host);
            codec.writeValue("ports", ports, ArrayList.class, PortSetting.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        // Must use the same code check as serialize, or host and ports are looked up under keys
        // never written.
        if (status == 1) {
            host = codec.readValue(String.class, null, reader.get("host"));
            ports = codec.readValue(ArrayList.class, PortSetting.class, reader.get("ports"));
        }
    }
}
