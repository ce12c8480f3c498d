/*
 * Carries one GameStateMessage as SyncMessage type 7 under "notification". The key is written only
 * when the field is set. Read decodes it with NotificationDecoder and keeps it only if it is a
 * GameStateMessage; a missing key or another type is logged, and the field keeps its previous
 * value.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.GameStateMessage;

public final class TaskNotificationMessage extends SyncMessage {
    public GameStateMessage notification;

    public TaskNotificationMessage() {
        super(7);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        GameStateMessage gameStateMessage = this.notification;
        if (gameStateMessage != null) {
            // GameStateMessage is given as the declared class so Json writes the value as that
            // type.
            messageCodec.writeValue("notification", gameStateMessage, GameStateMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            // The instanceof check below keeps a decoded message of another type from being cast.
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof GameStateMessage) {
                this.notification = (GameStateMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
