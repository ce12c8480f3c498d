package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import app.messages.StatusCodeMessage;

/**
 * Online count for one game config, present only when code is 1.
 */
public final class OnlineStatusMessage extends StatusCodeMessage {
    /**
     * Nested under the "data" key of the enclosing message and holds one long under "online".
     */
    public static final class OnlineStatus implements MessageCodec.Fields {
        public long online;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.online, "online");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.online = ((Long) androidx.work.a_2.k(co, m, "online", Long.TYPE, null)).longValue();
        }
    }

    public String gameConfigId;
    public OnlineStatus data;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.data, "data");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.data = (OnlineStatus) co.readValue(OnlineStatus.class, null, m.get("data"));
        }
    }
}
