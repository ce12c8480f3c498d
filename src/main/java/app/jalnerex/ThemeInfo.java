package app.jalnerex;

import codec.MessageCodec;
import codec.MessageReader;

/**
 * Theme description read from a message.
 */
public final class ThemeInfo implements MessageCodec.Codable
{
    public boolean enabled;
    public boolean internal;
    public String nkey;
    public String name;
    public String path;
    public String item;
    public int sort;
    
    /**
     * enabled and internal are neither written nor read here, so a round trip leaves them at their
     * current values.
     */
    @Override
    public final void write(final MessageCodec messageCodec) {
        messageCodec.writeField(nkey, "nkey");
        messageCodec.writeField(name, "name");
        messageCodec.writeField(path, "path");
        messageCodec.writeField(item, "item");
        messageCodec.writeField(sort, "sort");
    }
    
    @Override
    public final void read(final MessageCodec messageCodec, final MessageReader messageReader) {
        nkey = (String)androidx.work.a_2.k(messageCodec, messageReader, "nkey", String.class, null);
        name = (String)messageCodec.readValue(String.class, null, messageReader.get("name"));
        path = (String)messageCodec.readValue(String.class, null, messageReader.get("path"));
        item = (String)messageCodec.readValue(String.class, null, messageReader.get("item"));
        sort = (int)messageCodec.readValue(Integer.TYPE, null, messageReader.get("sort"));
    }
}
