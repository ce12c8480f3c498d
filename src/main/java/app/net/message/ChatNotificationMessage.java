/*
 * Carries one RollDiceMessage as SyncMessage type 8. It is written under "notification" and
 * decoded back through NotificationDecoder. A missing key or a decoded value of another type is
 * logged through AppLogger, and notification keeps its previous value instead of an exception
 * being thrown.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.RollDiceMessage;

public final class ChatNotificationMessage extends SyncMessage {
    public RollDiceMessage notification;

    public ChatNotificationMessage() {
        super(8);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        RollDiceMessage rollDiceMessage = this.notification;
        // A null notification leaves the key out, which read reports as "No notification!".
        if (rollDiceMessage != null) {
            messageCodec.writeValue("notification", rollDiceMessage, RollDiceMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        if (reader.has("notification")) {
            // The decoder returns a general MessageType, so the instanceof check guards the cast.
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof RollDiceMessage) {
                this.notification = (RollDiceMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
