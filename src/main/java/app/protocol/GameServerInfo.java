package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.PortSetting;

/**
 * Connection details for a game session: config, instance and session ids, host, and a PortSetting
 * list. All are written and read only when code is 1. For other codes they keep their previous
 * values, which are null on a fresh instance.
 */
public final class GameServerInfo extends StatusCodeMessage {
    public String gameConfigId;
    public String gameInstanceId;
    public String gameSessionId;
    public String host;
    public List<PortSetting> ports;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.gameInstanceId, "gameInstanceId");
            co.writeValue(this.gameSessionId, "gameSessionId");
            co.writeValue(this.host, "host");
            co.writeTyped("ports", this.ports, ArrayList.class, PortSetting.class);
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.gameInstanceId = (String) co.readValue(String.class, null, m.get("gameInstanceId"));
            this.gameSessionId = (String) co.readValue(String.class, null, m.get("gameSessionId"));
            this.host = (String) co.readValue(String.class, null, m.get("host"));
            this.ports = (List) co.readValue(ArrayList.class, PortSetting.class, m.get("ports"));
        }
    }
}
