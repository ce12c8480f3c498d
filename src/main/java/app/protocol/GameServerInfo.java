package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.PortSetting;

/**
 * Connection details for a game session: config, instance and session ids, host, and a PortSetting
 * list. All are written and read only when status is 1 (OK). Otherwise they keep their previous
 * values, which are null on a fresh instance.
 */
public final class GameServerInfo extends StatusCodeMessage {
    public String gameConfigId;
    public String gameInstanceId;
    public String gameSessionId;
    public String host;
    public List<PortSetting> ports;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("gameInstanceId", this.gameInstanceId);
            co.writeValue("gameSessionId", this.gameSessionId);
            co.writeValue("host", this.host);
            co.writeValue("ports", this.ports, ArrayList.class, PortSetting.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.gameInstanceId = (String) co.readValue(String.class, null, m.get("gameInstanceId"));
            this.gameSessionId = (String) co.readValue(String.class, null, m.get("gameSessionId"));
            this.host = (String) co.readValue(String.class, null, m.get("host"));
            this.ports = (List) co.readValue(ArrayList.class, PortSetting.class, m.get("ports"));
        }
    }
}
