/*
 * Carries one RerollDieMessage as SyncMessage type 10. Write emits "notification" only when the
 * field is set. Read decodes that key with NotificationDecoder and keeps the result only if it is
 * a RerollDieMessage; other outcomes are logged and leave the field as it was.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.RerollDieMessage;

public final class GiftNotificationMessage extends SyncMessage {
    public RerollDieMessage notification;

    public GiftNotificationMessage() {
        super(10);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        RerollDieMessage rerollDieMessage = this.notification;
        // With no notification set, only the base SyncMessage data is written.
        if (rerollDieMessage != null) {
            messageCodec.writeValue("notification", rerollDieMessage, RerollDieMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            // A decoded message of another type is rejected and logged rather than cast, so the
            // field stays null on a fresh instance.
            if (decoded instanceof RerollDieMessage) {
                this.notification = (RerollDieMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
