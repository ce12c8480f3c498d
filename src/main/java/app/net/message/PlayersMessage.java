/*
 * Sends a session string gsid and a list of player entries as SyncMessage type 4. Each PlayerEntry
 * serializes itself with a long id and a DeviceInfo node. The list is written and read as an
 * ArrayList with PlayerEntry as its element class, so every element goes through PlayerEntry.write
 * and read.
 */
package app.net.message;

import app.p2p.DeviceInfo;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class PlayersMessage extends SyncMessage {
    public String gsid;
    public List<PlayerEntry> players;

    /**
     * One player in the list, stored in JSON under the key "id" rather than "playerId"; write and
     * read must keep using the same keys.
     */
    public static final class PlayerEntry implements Json.Serializable {
        public long playerId;
        public DeviceInfo node;

        @Override
        public final void write(Json messageCodec) {
            messageCodec.writeValue("id", this.playerId);
            messageCodec.writeValue("node", this.node, DeviceInfo.class);
        }

        @Override
        public final void read(Json messageCodec, JsonValue reader) {
            this.playerId = reader.getLong("id");
            // The node is read by its field name from this entry's JSON object, matching the key
            // used in write.
            this.node = (DeviceInfo) messageCodec.readValue("node", DeviceInfo.class, reader);
        }
    }

    public PlayersMessage() {
        super(4);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("gsid", this.gsid);
        List list = this.players;
        // Passing PlayerEntry as the element type tells Json how to write each item of the list.
        messageCodec.writeValue("players", list, ArrayList.class, PlayerEntry.class);
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
        // The element class must match the one used in write so each item is rebuilt through
        // PlayerEntry.read.
        this.players = messageCodec.readValue(ArrayList.class, PlayerEntry.class, reader.get("players"));
    }
}
