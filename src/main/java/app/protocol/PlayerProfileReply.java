/*
 * Reply with the logged-in player's profile: session id, tokens, picture address, names, provider
 * and numeric player id.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerProfileReply extends StatusCodeMessage {
    public String sessionId;
    public String gameIOToken;
    public String pictureUrl;
    public String playerName;
    public String nickName;
    public String provider;
    public long playerId;

    public PlayerProfileReply() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        // Unlike the status checks in the other replies, this test reads the inherited code field;
        // write and read both use it, so they stay in step.
        if (code == 1) {
            codec.writeValue("sessionId", sessionId);
            codec.writeValue("gameIOToken", gameIOToken);
            codec.writeValue("pictureUrl", pictureUrl);
            // playerName travels under the key name.
            codec.writeValue("name", playerName);
            codec.writeValue("nickName", nickName);
            codec.writeValue("provider", provider);
            codec.writeValue("playerId", playerId);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (code == 1) {
            sessionId = codec.readValue(String.class, null, reader.get("sessionId"));
            gameIOToken = codec.readValue(String.class, null, reader.get("gameIOToken"));
            pictureUrl = codec.readValue(String.class, null, reader.get("pictureUrl"));
            playerName = codec.readValue(String.class, null, reader.get("name"));
            // nickName and provider fall back to an empty string when their keys are missing,
            // while getLong has no default, so playerId must be present.
            nickName = reader.getString("nickName", "");
            provider = reader.getString("provider", "");
            playerId = reader.getLong("playerId");
        }
    }
}
