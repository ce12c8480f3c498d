/*
 * Sends a session string gsid together with one ReconnectTimerMessage as SyncMessage type 13. gsid
 * is always written; the notification only when it is set. On read, gsid is restored first, then
 * the notification is decoded through NotificationDecoder and accepted only as a
 * ReconnectTimerMessage. A missing key or a wrong type is logged and does not throw, so gsid is
 * still set in that case.
 */
package app.net.message;

import app.messages.MessageType;
import app.model.AppLogger;
import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import util.NotificationDecoder;

import gamemessages.ReconnectTimerMessage;

public final class SessionNotificationMessage extends SyncMessage {
    public String gsid;
    public ReconnectTimerMessage notification;

    public SessionNotificationMessage() {
        super(13);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("gsid", this.gsid);
        ReconnectTimerMessage reconnectTimerMessage = this.notification;
        if (reconnectTimerMessage != null) {
            // Passing ReconnectTimerMessage as the declared class makes Json write the value as
            // that type.
            messageCodec.writeValue("notification", reconnectTimerMessage, ReconnectTimerMessage.class);
        }
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        this.gsid = messageCodec.readValue(String.class, null, reader.get("gsid"));
        // gsid has already been read above, so the error paths below only affect notification.
        if (reader.has("notification")) {
            MessageType decoded = NotificationDecoder.decode(reader.get("notification"));
            if (decoded instanceof ReconnectTimerMessage) {
                this.notification = (ReconnectTimerMessage) decoded;
            } else {
                AppLogger.error("Invalid notification!");
            }
        } else {
            AppLogger.error("No notification!");
        }
    }
}
