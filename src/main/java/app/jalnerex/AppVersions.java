/*
 * Maps a version-check document to and from JSON through libGDX's Json.Serializable hooks. The top
 * level holds an optional notification text and a list of per-platform entries under
 * "app-versions". Each platform entry holds a list of version rules, and each rule pairs a version
 * with a required flag. Reading a parent makes the Json codec call read on each nested element
 * class, so the three read methods run top-down in one pass, and write uses the same keys in the
 * same shape.
 */
package app.jalnerex;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.model.Version;

import java.util.ArrayList;
import java.util.List;

public final class AppVersions implements Json.Serializable
{
    public String notification;
    public List<PlatformVersions> versions;
    
    @Override
    public final void write(final Json messageCodec) {
        messageCodec.writeValue("notification", notification);
        messageCodec.writeValue("app-versions", versions, ArrayList.class, PlatformVersions.class);
    }
    
    @Override
    public final void read(final Json messageCodec, final JsonValue messageReader) {
        // An absent "notification" key leaves an empty string rather than null, so callers can use
        // the text without a null check.
        notification = (messageReader.has("notification") ? ((String)messageCodec.readValue("notification", String.class, (Class) null, messageReader)) : "");
        versions = (List<PlatformVersions>)messageCodec.readValue("app-versions", ArrayList.class, PlatformVersions.class, messageReader);
    }
    
    public static final class VersionRule implements Json.Serializable
    {
        public Version version;
        public boolean required;
        
        @Override
        public final void write(final Json messageCodec) {
            // version must be non-null here; it is stored as the text from format(true) and
            // rebuilt by Version.parse in read, so both must agree on that text form.
            messageCodec.writeValue("version", version.format(true));
            messageCodec.writeValue("required", required);
        }
        
        @Override
        public final void read(final Json messageCodec, final JsonValue messageReader) {
            version = Version.parse((String)messageCodec.readValue("version", String.class, (Class) null, messageReader));
            // An absent "required" key reads as false.
            required = (messageReader.has("required") ? ((boolean)messageCodec.readValue(Boolean.TYPE, null, messageReader.get("required"))) : false);
        }
    }
    
    public static final class PlatformVersions implements Json.Serializable
    {
        public String platform;
        public List<VersionRule> versions;
        
        @Override
        public final void write(final Json messageCodec) {
            messageCodec.writeValue("platform", platform);
            messageCodec.writeValue("varsions", versions, ArrayList.class, VersionRule.class);
        }
        
        @Override
        public final void read(final Json messageCodec, final JsonValue messageReader) {
            platform = (String)messageCodec.readValue("platform", String.class, (Class) null, messageReader);
            versions = (List<VersionRule>)messageCodec.readValue(ArrayList.class, VersionRule.class, messageReader.get("varsions"));
        }
    }
}
