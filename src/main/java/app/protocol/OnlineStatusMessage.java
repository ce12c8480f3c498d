/*
 * Reports the online count for one game config as a nested object; for example, data {"online":42}
 * reads into data.online = 42. gameConfigId and data are exchanged only when status is 1.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.messages.StatusCodeMessage;

/**
 * Online count for one game config, present only when the status is 1 (OK).
 */
public final class OnlineStatusMessage extends StatusCodeMessage {
    public static final class OnlineStatus implements Json.Serializable {
        /**
         * Held as a long, and read fails on unboxing if the online key is missing.
         */
        public long online;

        @Override
        public void write(Json co) {
            co.writeValue("online", this.online);
        }

        @Override
        public void read(Json co, JsonValue m) {
            this.online = ((Long) co.readValue("online", Long.TYPE, m)).longValue();
        }
    }

    public String gameConfigId;
    public OnlineStatus data;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("data", this.data);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            // A missing data key gives null here rather than an error, because readValue returns
            // null for absent input.
            this.data = (OnlineStatus) co.readValue(OnlineStatus.class, null, m.get("data"));
        }
    }
}
