package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.LanguageInfo;

/**
 * LanguageInfo list for one game config. Both fields are written and read only when the status is 1 (OK) and
 * otherwise keep their previous values.
 */
public final class GameDataList extends StatusCodeMessage {
    public String gameConfigId;
    public List<LanguageInfo> data;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("data", this.data, ArrayList.class, LanguageInfo.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.data = (List) co.readValue(ArrayList.class, LanguageInfo.class, m.get("data"));
        }
    }
}
