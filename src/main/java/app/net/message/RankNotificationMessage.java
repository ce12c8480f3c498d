/*
 * Carries one GameSessionMessage as SyncMessage type 12 in the "notification" key. The key is
 * written only for a non-null field. On read it is decoded through NotificationDecoder and kept
 * only when it is a GameSessionMessage; an absent key or another type just logs an error.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.GameSessionMessage;

public final class RankNotificationMessage extends SyncMessage {
    public GameSessionMessage notification;

    public RankNotificationMessage() {
        super(12);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        GameSessionMessage gameSessionMessage = this.notification;
        if (gameSessionMessage != null) {
            // Giving GameSessionMessage as the declared class makes Json write the value as that
            // type.
            messageCodec.writeValue("notification", gameSessionMessage, GameSessionMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            // The decoder yields a general MessageType; the check below keeps a wrong message type
            // from being cast.
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof GameSessionMessage) {
                this.notification = (GameSessionMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
