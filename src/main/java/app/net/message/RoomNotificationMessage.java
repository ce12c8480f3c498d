/*
 * Carries one CombinationScoredMessage as SyncMessage type 11 in the key "notification". The key
 * is left out when the field is null. On read the value goes through NotificationDecoder and is
 * accepted only if it decodes to a CombinationScoredMessage; otherwise, or when the key is
 * missing, an error is logged and no exception is raised.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.CombinationScoredMessage;

public final class RoomNotificationMessage extends SyncMessage {
    public CombinationScoredMessage notification;

    public RoomNotificationMessage() {
        super(11);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        CombinationScoredMessage combinationScoredMessage = this.notification;
        if (combinationScoredMessage != null) {
            // The declared class tells Json to write the value as a CombinationScoredMessage.
            messageCodec.writeValue("notification", combinationScoredMessage, CombinationScoredMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            // The decoder returns a general MessageType, so a value of another type is logged
            // below instead of being stored.
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof CombinationScoredMessage) {
                this.notification = (CombinationScoredMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
