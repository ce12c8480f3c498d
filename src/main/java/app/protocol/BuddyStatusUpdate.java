/*
 * Carries the buddy list as OnlineUserInfo entries with the onlineOnly flag and the compression
 * name, all only when status is 1.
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
 * Online buddy list with an onlineOnly flag, present only when the status is 1 (OK).
 */
public final class BuddyStatusUpdate extends StatusCodeMessage {
    public boolean onlineOnly;
    public List<OnlineUserInfo> buddies;
    public CompressionType compression;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("buddies", this.buddies, ArrayList.class, OnlineUserInfo.class);
            co.writeValue("onlineOnly", this.onlineOnly);
            // compression must be set before writing a status-1 message, because a null value
            // throws on toString.
            co.writeValue("compression", this.compression.toString());
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.onlineOnly = ((Boolean) co.readValue(Boolean.TYPE, null, m.get("onlineOnly"))).booleanValue();
            this.compression = CompressionType.parseCompression(m);
            if (this.compression == CompressionType.zlib) {
                // Here the decompressed value is an object whose buddies field holds the list. In
                // BuddyList, by contrast, the result of Codec.decompress(m) is read as the list
                // itself.
                this.buddies = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, Codec.decompress(m).get("buddies"));
            } else {
                this.buddies = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, m.get("buddies"));
            }
        }
    }
}
