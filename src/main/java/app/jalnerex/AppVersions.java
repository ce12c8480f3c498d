package app.jalnerex;

import codec.MessageCodec;
import codec.MessageReader;
import app.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Version notice message: an optional notification text plus version rules per platform.
 */
public final class AppVersions implements MessageCodec.Codable
{
    public String notification;
    public List<PlatformVersions> versions;
    
    @Override
    public final void write(final MessageCodec messageCodec) {
        messageCodec.writeField(notification, "notification");
        // Must use the same key as read(); if the two differ, encoded messages no longer
        // round-trip.
        messageCodec.writeValue("app-versions", versions, ArrayList.class, PlatformVersions.class);
    }
    
    @Override
    public final void read(final MessageCodec messageCodec, final MessageReader messageReader) {
        // A missing notification becomes an empty string, not null.
        notification = (messageReader.has("notification") ? ((String)androidx.work.a_2.k(messageCodec, messageReader, "notification", String.class, null)) : "");
        versions = (List<PlatformVersions>)androidx.work.a_2.k(messageCodec, messageReader, "app-versions", ArrayList.class, PlatformVersions.class);
    }
    
    public static final class VersionRule implements MessageCodec.Codable
    {
        public Version version;
        public boolean required;
        
        @Override
        public final void write(final MessageCodec messageCodec) {
            // version must be non-null before encoding.
            messageCodec.writeField(version.format(true), "version");
            messageCodec.writeField(required, "required");
        }
        
        @Override
        public final void read(final MessageCodec messageCodec, final MessageReader messageReader) {
            version = Version.parse((String)androidx.work.a_2.k(messageCodec, messageReader, "version", String.class, null));
            // A missing "required" field reads as false.
            required = (messageReader.has("required") ? ((boolean)messageCodec.readValue(Boolean.TYPE, null, messageReader.get("required"))) : false);
        }
    }
    
    public static final class PlatformVersions implements MessageCodec.Codable
    {
        public String platform;
        public List<VersionRule> versions;
        
        @Override
        public final void write(final MessageCodec messageCodec) {
            messageCodec.writeField(platform, "platform");
            // The "varsions" key is shared with read() below; both must change together.
            messageCodec.writeValue("varsions", versions, ArrayList.class, VersionRule.class);
        }
        
        @Override
        public final void read(final MessageCodec messageCodec, final MessageReader messageReader) {
            platform = (String)androidx.work.a_2.k(messageCodec, messageReader, "platform", String.class, null);
            versions = (List<VersionRule>)messageCodec.readValue(ArrayList.class, VersionRule.class, messageReader.get("varsions"));
        }
    }
}
