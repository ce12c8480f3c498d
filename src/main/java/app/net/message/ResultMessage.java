package app.net.message;

import app.p2p.SyncMessage;

import codec.MessageCodec;
import codec.MessageReader;

public final class ResultMessage extends SyncMessage {
    public String gsid;
    public boolean result;

    public ResultMessage() {
        super(5);
    }

    @Override
    public final void write(MessageCodec messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue(this.gsid, "gsid");
        // The keys "gsid" and "result" must match those read back; result is unboxed with
        // booleanValue on read.
        messageCodec.writeValue(this.result, "result");
    }

    @Override
    public final void read(MessageCodec messageCodec, MessageReader reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
        this.result = messageCodec.readValue(Boolean.TYPE, null, reader.get("result")).booleanValue();
    }
}
