package app.protocol;

import codec.Codec;
import codec.MessageCodec;
import codec.MessageReader;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.UserInfo;

/**
 * List of UserInfo entries for one game config, present only when code is 1.
 */
public final class CompressedGameData extends StatusCodeMessage {
    public String gameConfigId;
    public List<UserInfo> data;
    public CompressionType compression;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeTyped("data", this.data, ArrayList.class, UserInfo.class);
            co.writeValue(this.compression.toString(), "compression");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            // Compression is read before data because it selects the source. With zlib, the whole
            // message is decompressed and decoded as the list. Otherwise the "data" entry is used.
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.data = (List) co.readValue(ArrayList.class, UserInfo.class, Codec.decompress(m));
            } else {
                this.data = (List) co.readValue(ArrayList.class, UserInfo.class, m.get("data"));
            }
        }
    }
}
