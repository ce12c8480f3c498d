/*
 * Login request sent under message code 1. The constructor fills defaults for auth type, client
 * version, extended flag, compression and provider, leaving token and deviceId null until the
 * caller sets them. Write encodes the token with Codec.encode and omits optional fields, and read
 * reverses both.
 */
package app.protocol;

import app.compat.EnumMappings;
import app.messages.CodeMessage;
import app.model.GameIds;
import util.IntArrays;
import game.service.CompressionType;
import game.service.LoginProvider;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.Map;

public final class LoginRequest extends CodeMessage {
    public int authType;
    public String token;                                // token used to login
    public CompressionType compression;                 // compression type
    public boolean extended;
    public String version;                              // client version
    public String deviceId;                             // unique machine/device id
    public LoginProvider provider;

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
    public final void write(Json codec) {
        super.write(codec);
        // authType goes out through EnumMappings.toSmallValue, and read searches
        // IntArrays.values(2) for the constant that gives back the same small value.
        codec.writeValue("authType", EnumMappings.toSmallValue(authType));
        codec.writeValue("version", version);
        codec.writeValue("extended", extended);

        // deviceId when null, and compression when none, are left out of the JSON entirely rather
        // than written as null or a default.
        if (deviceId != null) codec.writeValue("deviceId", deviceId);
        if (compression != CompressionType.none) codec.writeValue("compression", compression.toString());

        // provider is written as its int code.
        codec.writeValue("provider", provider.code);
        codec.writeValue("token", Codec.encode(token));
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        int authType = codec.readValue(Integer.TYPE, null, reader.get("authType")).intValue();

        // map the wire value back to the matching auth type constant
        for (int value : IntArrays.values(2)) {
            if (EnumMappings.toSmallValue(value) == authType) {
                this.authType = value;
                // Every remaining field is decoded only after the auth type matches, so an unknown
                // auth type throws with none of them changed, and authType keeps its earlier value
                // too.
                compression = CompressionType.parseCompression(reader);
                version = codec.readValue(String.class, null, reader.get("version"));
                deviceId = codec.readValue(String.class, null, reader.get("deviceId"));
                extended = codec.readValue(Boolean.TYPE, null, reader.get("extended")).booleanValue();
                provider = codec.readValue(LoginProvider.class, null, reader.get("provider"));
                token = Codec.decode(codec.readValue(String.class, null, reader.get("token")));
                return;
            }
        }

        // The exception message names the unmatched wire value.
        throw new IllegalArgumentException(String.valueOf(authType));
    }
}
