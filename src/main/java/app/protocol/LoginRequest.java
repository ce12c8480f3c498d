package app.protocol;

import app.compat.EnumMappings;
import app.messages.CodeMessage;
import app.model.GameIds;
import enums.IntArrays;
import game.service.CompressionType;
import game.service.LoginProvider;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;
import java.util.Map;
import text.MessageFormat;

public final class LoginRequest extends CodeMessage {
    public int authType;
    public String token;                                // token used to login
    public CompressionType compression;                 // compression type
    public boolean extended;
    public String version;                              // client version
    public String deviceId;                             // unique machine/device id
    public LoginProvider provider;

    /**
     * Code 1 with these defaults: no compression, version "1.6.0", extended on, authType 1 and the
     * Default provider. token and deviceId start null.
     */
    public LoginRequest() {
        super(1);

        final Map<GameIds.GameType, GameIds.GameKey> keys = GameIds.GAME_KEYS;

        this.compression = CompressionType.none;
        this.version = "1.6.0";
        this.extended = true;
        this.authType = 1;
        this.provider = LoginProvider.Default;
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);
        // authType goes out through toSmallValue. Deserialize reverses this by searching for the
        // constant whose small value matches.
        codec.write(EnumMappings.toSmallValue(authType), "authType");
        codec.write(version, "version");
        codec.write(extended, "extended");

        // deviceId is left out when null, and compression when it is none. The reader must
        // therefore cope with either key being absent.
        if (deviceId != null) codec.write(deviceId, "deviceId");
        if (compression != CompressionType.none) codec.write(compression.toString(), "compression");

        codec.write(provider.code, "provider");
        // token is passed through Codec.encode here and Codec.decode on read, so the two must stay
        // a matching pair.
        codec.write(Codec.encode(token), "token");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);
        int authType = codec.readValue(Integer.TYPE, null, reader.get("authType")).intValue();

        // map the wire value back to the matching auth type constant
        for (int value : IntArrays.values(2)) {
            if (EnumMappings.toSmallValue(value) == authType) {
                this.authType = value;
                // The remaining fields are read only after authType matches. An unknown authType
                // throws before any of them is assigned.
                compression = CompressionType.parseCompression(reader);
                version = codec.readValue(String.class, null, reader.get("version"));
                deviceId = codec.readValue(String.class, null, reader.get("deviceId"));
                extended = codec.readValue(Boolean.TYPE, null, reader.get("extended")).booleanValue();
                provider = codec.readValue(LoginProvider.class, null, reader.get("provider"));
                token = Codec.decode(codec.readValue(String.class, null, reader.get("token")));
                return;
            }
        }

        throw new IllegalArgumentException(MessageFormat.concat("", authType));
    }
}
