/*
 * Describes one theme as read from JSON: key, display name, folder path, item and sort position.
 * enabled and internal are neither written nor read here, so after read they keep their false
 * default unless set elsewhere. Theme uses path as the folder for its images and internal to
 * choose the file root, and ThemeComparator orders themes by sort.
 */
package app.jalnerex;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ThemeInfo implements Json.Serializable
{
    public boolean enabled;
    public boolean internal;
    public String nkey;
    public String name;
    public String path;
    public String item;
    public int sort;
    
    @Override
    public final void write(final Json messageCodec) {
        messageCodec.writeValue("nkey", nkey);
        messageCodec.writeValue("name", name);
        messageCodec.writeValue("path", path);
        messageCodec.writeValue("item", item);
        messageCodec.writeValue("sort", sort);
    }
    
    @Override
    public final void read(final Json messageCodec, final JsonValue messageReader) {
        nkey = (String)messageCodec.readValue("nkey", String.class, (Class) null, messageReader);
        name = (String)messageCodec.readValue(String.class, null, messageReader.get("name"));
        path = (String)messageCodec.readValue(String.class, null, messageReader.get("path"));
        item = (String)messageCodec.readValue(String.class, null, messageReader.get("item"));
        sort = (int)messageCodec.readValue(Integer.TYPE, null, messageReader.get("sort"));
    }
}
