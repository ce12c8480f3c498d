/*
 * Describes game files for a config and platform through a GameFilesData holder with a timestamp,
 * a value under burl and a list of GameFile entries. The outer message carries data only when
 * status is 1. Inside, lastModOnly decides the shape. When it is true, only the identifying fields
 * and lmod are sent, and burl and files are skipped on write and cleared on read.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Game files response. data is present only when the status is 1 (OK).
 */
public final class GameFilesResponse extends StatusCodeMessage {
    public static final class GameFile implements Json.Serializable {
        public String name;
        public long size;
        public Date lastModified;

        @Override
        public void write(Json co) {
            co.writeValue("name", this.name);
            co.writeValue("size", this.size);
            // The Date object is handed to Json as is, whereas GameFilesData below writes lmod as
            // epoch milliseconds.
            co.writeValue("lmod", this.lastModified);
        }

        @Override
        public void read(Json co, JsonValue m) {
            this.name = (String) co.readValue("name", String.class, m);
            this.size = ((Long) co.readValue(Long.TYPE, null, m.get("size"))).longValue();
            this.lastModified = (Date) co.readValue(Date.class, null, m.get("lmod"));
        }
    }

    public static final class GameFilesData implements Json.Serializable {
        public String gameConfigId;
        public String plat;
        public String akey;
        public boolean lastModOnly;
        public Date lastModified;
        public String burl;
        public List<GameFile> files;

        @Override
        public void write(Json co) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("plat", this.plat);
            co.writeValue("akey", this.akey);
            co.writeValue("lastModOnly", this.lastModOnly);
            // Stored as a long from getTime(), so lastModified must be non-null. read rebuilds it
            // with new Date(long), so a value of 0 becomes the epoch start.
            co.writeValue("lmod", this.lastModified.getTime());
            if (!this.lastModOnly) {
                co.writeValue("burl", this.burl);
                co.writeValue("files", this.files, ArrayList.class, GameFile.class);
            }
        }

        @Override
        public void read(Json co, JsonValue m) {
            this.gameConfigId = (String) co.readValue("gameConfigId", String.class, m);
            this.plat = (String) co.readValue(String.class, null, m.get("plat"));
            this.akey = (String) co.readValue(String.class, null, m.get("akey"));
            this.lastModOnly = ((Boolean) co.readValue(Boolean.TYPE, null, m.get("lastModOnly"))).booleanValue();
            this.lastModified = new Date(((Long) co.readValue(Long.TYPE, null, m.get("lmod"))).longValue());
            if (!this.lastModOnly) {
                this.burl = (String) co.readValue(String.class, null, m.get("burl"));
                this.files = (List) co.readValue(ArrayList.class, GameFile.class, m.get("files"));
                // Returns early so the full listing just read is kept.
                return;
            }
            // With lastModOnly set, burl and files left over from a previous read are dropped, so
            // a reused instance never mixes a timestamp-only reply with an older listing.
            this.burl = null;
            this.files = null;
        }
    }

    public GameFilesData data;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("data", this.data);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.data = (GameFilesData) co.readValue(GameFilesData.class, null, m.get("data"));
        }
    }
}
