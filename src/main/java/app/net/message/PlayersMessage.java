package app.net.message;

import app.p2p.DeviceInfo;
import app.p2p.SyncMessage;

import codec.MessageCodec;
import codec.MessageReader;

import java.util.ArrayList;
import java.util.List;

public final class PlayersMessage extends SyncMessage {
    public String gsid;
    public List<PlayerEntry> players;

    /**
     * One player: its id under "id" and its DeviceInfo under "node"; read must use the same keys.
     */
    public static final class PlayerEntry implements MessageCodec.Codable {
        public long playerId;
        public DeviceInfo node;

        @Override
        public final void write(MessageCodec messageCodec) {
            messageCodec.writeValue(this.playerId, "id");
            messageCodec.writeObject(DeviceInfo.class, this.node, "node");
        }

        @Override
        public final void read(MessageCodec messageCodec, MessageReader reader) {
            // id is read with reader.getLong rather than through the codec, matching the long that
            // was written.
            this.playerId = reader.getLong("id");
            this.node = (DeviceInfo) androidx.work.a_2.k(messageCodec, reader, "node", DeviceInfo.class, null);
        }
    }

    public PlayersMessage() {
        super(4);
    }

    @Override
    public final void write(MessageCodec messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue(this.gsid, "gsid");
        List list = this.players;
        // Written as an ArrayList of PlayerEntry, the same container and element classes that read
        // expects.
        messageCodec.writeList("players", list, ArrayList.class, PlayerEntry.class);
    }

    @Override
    public final void read(MessageCodec messageCodec, MessageReader reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
        this.players = messageCodec.readValue(ArrayList.class, PlayerEntry.class, reader.get("players"));
    }
}
