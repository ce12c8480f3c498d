package diagnostics;

import app.gameui.IndexedGameScreen;
import codec.MessageCodec;
import codec.MessageReader;
import game.service.LoginProvider;

/**
 * Diagnostics message with the same fields as {@link DiagnosticsHeader} plus a {@link ClientInfo}.
 */
public final class DiagnosticsReport extends IndexedGameScreen {

    /**
     * Same four fields as DiagnosticsHeader, declared again here rather than inherited. Change
     * both classes together.
     */
    public String appKey;
    public String userAgent;
    public String region;
    public LoginProvider userProfile;
    public ClientInfo clientInfo;

    public DiagnosticsReport() {
        super(1);
    }

    /** Client details, written and read by field name. */
    public static final class ClientInfo implements MessageCodec.Encodable {

        public boolean debugMode;
        public String platformType;
        public String osVersion;
        public String language;
        public String localTimeZoneName;
        public String localTimeBaseUtcOffsetHours;
        public String clientVersion;
        public String pluginVersion;

        @Override
        public void writeFields(MessageCodec io) {
            // Each key string must match the one used in readFields, because fields are looked up
            // by name rather than by position.
            io.writeField(debugMode, "IsDebug");
            io.writeField(platformType, "PlatformType");
            io.writeField(osVersion, "OSVersion");
            io.writeField(language, "Language");
            io.writeField(localTimeZoneName, "LocalTimeZoneDisplayName");
            io.writeField(localTimeBaseUtcOffsetHours, "LocalTimeBaseUTCOffsetHours");
            io.writeField(clientVersion, "ClientVersion");
            io.writeField(pluginVersion, "PluginVersion");
        }

        @Override
        public void readFields(MessageCodec io, MessageReader in) {
            // The result is cast to Boolean and unboxed into a primitive, so a null result fails
            // here.
            debugMode = (Boolean) androidx.work.a_2.k(io, in, "IsDebug", boolean.class, null);
            // Read order need not follow write order, because each value is fetched by its key.
            platformType = io.decode(String.class, null, in.getField("PlatformType"));
            osVersion = io.decode(String.class, null, in.getField("OSVersion"));
            language = io.decode(String.class, null, in.getField("Language"));
            localTimeZoneName = io.decode(String.class, null, in.getField("LocalTimeZoneDisplayName"));
            localTimeBaseUtcOffsetHours = io.decode(String.class, null, in.getField("LocalTimeBaseUTCOffsetHours"));
            clientVersion = io.decode(String.class, null, in.getField("ClientVersion"));
            pluginVersion = io.decode(String.class, null, in.getField("PluginVersion"));
        }
    }
}
