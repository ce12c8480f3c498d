/*
 * Carries OnlineUserInfo data for one game config with its compression name, present only when
 * status is 1. Writing sends the list in plain form under data. Reading parses compression first,
 * and for zlib it reads the list from Codec.decompress(m) as a whole rather than from the data
 * field.
 */
package app.protocol;

import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.OnlineUserInfo;

/**
 * List of OnlineUserInfo entries for one game config, present only when the status is 1 (OK).
 */
public final class CompressedGameData extends StatusCodeMessage {
    public String gameConfigId;
    public List<OnlineUserInfo> data;
    public CompressionType compression;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("data", this.data, ArrayList.class, OnlineUserInfo.class);
            // Throws on a null compression, so callers set it for every status-1 message.
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            // Parsed before data, because the choice of source depends on it.
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                this.data = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, Codec.decompress(m));
            } else {
                this.data = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, m.get("data"));
            }
        }
    }
}
