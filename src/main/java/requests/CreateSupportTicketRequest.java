/*
 * Wraps one SupportTicket in a GamingPortal request. The ticket writes its six fields as a JSON
 * object with capitalised keys, and read restores them from the same keys, so a written ticket
 * reads back field for field.
 */
package requests;

import app.gameui.CountedGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.LoginProvider;

/** GamingPortal CreateSupportTicket request; ApiClient posts the ticket as JSON. */
public final class CreateSupportTicketRequest extends CountedGameScreen {
    public SupportTicket ticket;

    public CreateSupportTicketRequest() {
        // Each GamingPortal request passes its own number to CountedGameScreen; this one passes 8.
        super(8);
    }

    /** The user's message with the sender's account and an optional base64 attachment. */
    public static final class SupportTicket implements Json.Serializable {
        public String email, message, attachment, attachmentType, token;
        public LoginProvider provider;

        @Override
        public void write(Json json) {
            json.writeValue("Email", email);
            json.writeValue("Message", message);
            json.writeValue("Attachment", attachment);
            json.writeValue("AttachmentType", attachmentType);
            json.writeValue("Token", token);
            // Dereferences provider, so a ticket written without a provider throws
            // NullPointerException; only its numeric code goes on the wire.
            json.writeValue("ProviderId", provider.code);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            // A missing key reads as null, leaving that string field null.
            email = json.readValue(String.class, null, jsonData.get("Email"));
            message = json.readValue(String.class, null, jsonData.get("Message"));
            attachment = json.readValue(String.class, null, jsonData.get("Attachment"));
            attachmentType = json.readValue(String.class, null, jsonData.get("AttachmentType"));
            token = json.readValue(String.class, null, jsonData.get("Token"));
            // The numeric code is turned back into a LoginProvider, the reverse of the code
            // written above.
            provider = LoginProvider.fromCode(json.readValue(int.class, null, jsonData.get("ProviderId")));
        }
    }
}
