/*
 * Holds the same three strings and login provider as DiagnosticsHeader, plus a nested ClientInfo
 * that converts itself to and from libGDX Json. ClientInfo.write emits one named value per field,
 * and read pulls each value back out of the parsed JsonValue. A report therefore round-trips only
 * while both methods list the same keys.
 */
package diagnostics;

import app.gameui.IndexedGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.LoginProvider;

/**
 * Diagnostics message with the same fields as {@link DiagnosticsHeader} plus a {@link ClientInfo}.
 */
public final class DiagnosticsReport extends IndexedGameScreen {

    public String appKey;
    public String userAgent;
    public String region;
    public LoginProvider userProfile;
    public ClientInfo clientInfo;

    public DiagnosticsReport() {
        // Passes 1 to the superclass, where DiagnosticsHeader passes 2 and the two empty
        // diagnostics messages pass 0.
        super(1);
    }

    /** Client details, written and read by field name. */
    public static final class ClientInfo implements Json.Serializable {

        public boolean debugMode;
        public String platformType;
        public String osVersion;
        public String language;
        public String localTimeZoneName;
        /**
         * Kept as a string rather than a number, so it is written and read back as text.
         */
        public String localTimeBaseUtcOffsetHours;
        public String clientVersion;
        public String pluginVersion;

        @Override
        public void write(Json io) {
            // Each key string must match the one used in read, because fields are looked up
            // by name rather than by position.
            io.writeValue("IsDebug", debugMode);
            io.writeValue("PlatformType", platformType);
            io.writeValue("OSVersion", osVersion);
            io.writeValue("Language", language);
            io.writeValue("LocalTimeZoneDisplayName", localTimeZoneName);
            io.writeValue("LocalTimeBaseUTCOffsetHours", localTimeBaseUtcOffsetHours);
            io.writeValue("ClientVersion", clientVersion);
            io.writeValue("PluginVersion", pluginVersion);
        }

        @Override
        public void read(Json io, JsonValue in) {
            // Reads the flag through the name-based overload of readValue and unboxes the Boolean
            // result into the primitive field.
            debugMode = (Boolean) io.readValue("IsDebug", boolean.class, in);
            // Looks up the child by key and then reads it as a String; when the key is absent,
            // in.get gives null, libGDX readValue returns null, and the field stays null.
            platformType = io.readValue(String.class, null, in.get("PlatformType"));
            osVersion = io.readValue(String.class, null, in.get("OSVersion"));
            language = io.readValue(String.class, null, in.get("Language"));
            localTimeZoneName = io.readValue(String.class, null, in.get("LocalTimeZoneDisplayName"));
            localTimeBaseUtcOffsetHours = io.readValue(String.class, null, in.get("LocalTimeBaseUTCOffsetHours"));
            clientVersion = io.readValue(String.class, null, in.get("ClientVersion"));
            pluginVersion = io.readValue(String.class, null, in.get("PluginVersion"));
        }
    }
}
