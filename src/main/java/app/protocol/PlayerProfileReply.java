package app.protocol;

import app.messages.StatusCodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * Profile fields travel only when code is 1. playerName goes on the wire as "name".
 */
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
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        if (code == 1) {
            codec.write(sessionId, "sessionId");
            codec.write(gameIOToken, "gameIOToken");
            codec.write(pictureUrl, "pictureUrl");
            codec.write(playerName, "name");
            codec.write(nickName, "nickName");
            codec.write(provider, "provider");
            codec.write(playerId, "playerId");
        }
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) {
            sessionId = codec.readValue(String.class, null, reader.get("sessionId"));
            gameIOToken = codec.readValue(String.class, null, reader.get("gameIOToken"));
            pictureUrl = codec.readValue(String.class, null, reader.get("pictureUrl"));
            playerName = codec.readValue(String.class, null, reader.get("name"));
            // Unlike the strings above, nickName and provider fall back to "" when the key is
            // missing.
            nickName = reader.getString("nickName", "");
            provider = reader.getString("provider", "");
            playerId = reader.getLong("playerId");
        }
    }
}
