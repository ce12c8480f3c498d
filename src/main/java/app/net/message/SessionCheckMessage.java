package app.net.message;

import app.p2p.SyncMessage;

import codec.MessageCodec;
import codec.MessageReader;

public final class SessionCheckMessage extends SyncMessage {
    public String gsid;

    public SessionCheckMessage() {
        super(6);
    }

    @Override
    public final void write(MessageCodec messageCodec) {
        super.write(messageCodec);
        // Only gsid is added to the SyncMessage fields, and read takes it back under the same key.
        messageCodec.writeValue(this.gsid, "gsid");
    }

    @Override
    public final void read(MessageCodec messageCodec, MessageReader reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
    }
}
