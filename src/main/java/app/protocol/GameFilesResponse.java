package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Game files response. data is present only when code is 1.
 */
public final class GameFilesResponse extends StatusCodeMessage {
    public static final class GameFile implements MessageCodec.Fields {
        public String name;
        public long size;
        public Date lastModified;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.name, "name");
            co.writeValue(this.size, "size");
            // Written as a Date here, whereas GameFilesData writes its "lmod" as epoch
            // milliseconds.
            co.writeValue(this.lastModified, "lmod");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.name = (String) androidx.work.a_2.k(co, m, "name", String.class, null);
            this.size = ((Long) co.readValue(Long.TYPE, null, m.get("size"))).longValue();
            this.lastModified = (Date) co.readValue(Date.class, null, m.get("lmod"));
        }
    }

    public static final class GameFilesData implements MessageCodec.Fields {
        public String gameConfigId;
        public String plat;
        public String akey;
        public boolean lastModOnly;
        public Date lastModified;
        public String burl;
        public List<GameFile> files;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.plat, "plat");
            co.writeValue(this.akey, "akey");
            co.writeValue(this.lastModOnly, "lastModOnly");
            // Sent as epoch milliseconds, so lastModified must be set. A date 1500 ms after the
            // epoch goes out as 1500 and is rebuilt on read by new Date(1500).
            co.writeValue(this.lastModified.getTime(), "lmod");
            // When lastModOnly is true, only the header fields and the timestamp are sent, and
            // "burl" and "files" are left out.
            if (!this.lastModOnly) {
                co.writeValue(this.burl, "burl");
                co.writeTyped("files", this.files, ArrayList.class, GameFile.class);
            }
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.gameConfigId = (String) androidx.work.a_2.k(co, m, "gameConfigId", String.class, null);
            this.plat = (String) co.readValue(String.class, null, m.get("plat"));
            this.akey = (String) co.readValue(String.class, null, m.get("akey"));
            this.lastModOnly = ((Boolean) co.readValue(Boolean.TYPE, null, m.get("lastModOnly"))).booleanValue();
            this.lastModified = new Date(((Long) co.readValue(Long.TYPE, null, m.get("lmod"))).longValue());
            // Mirrors the writer: burl and files are decoded only when lastModOnly is false.
            if (!this.lastModOnly) {
                this.burl = (String) co.readValue(String.class, null, m.get("burl"));
                this.files = (List) co.readValue(ArrayList.class, GameFile.class, m.get("files"));
                return;
            }
            // Cleared so a reused instance does not keep the URL and file list of an earlier full
            // response.
            this.burl = null;
            this.files = null;
        }
    }

    public GameFilesData data;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.data, "data");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.data = (GameFilesData) co.readValue(GameFilesData.class, null, m.get("data"));
        }
    }
}
