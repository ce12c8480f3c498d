/*
 * Carries one KeepDieMessage as SyncMessage type 9 under the key "notification". Write leaves the
 * key out when the field is null. Read decodes it through NotificationDecoder and only logs an
 * error, without throwing, when the key is absent or holds another message type.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.KeepDieMessage;

public final class FriendNotificationMessage extends SyncMessage {
    public KeepDieMessage notification;

    public FriendNotificationMessage() {
        super(9);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        KeepDieMessage keepDieMessage = this.notification;
        if (keepDieMessage != null) {
            // The declared class KeepDieMessage is given so Json writes the value as that type.
            messageCodec.writeValue("notification", keepDieMessage, KeepDieMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            // Any MessageType can come back here; only a KeepDieMessage is stored.
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof KeepDieMessage) {
                this.notification = (KeepDieMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
