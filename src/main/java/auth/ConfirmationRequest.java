/*
 * Holds a URL and a confirmation code and maps them to and from JSON under the keys url and
 * confirmation_code.
 */
package auth;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ConfirmationRequest extends DefaultGameScreen {
    public String url, confirmationCode;

    public ConfirmationRequest() {
        super(null);
    }

    @Override
    public final void write(Json stream) {
        stream.writeValue("url", url);
        stream.writeValue("confirmation_code", confirmationCode);
    }

    @Override
    public final void read(Json stream, JsonValue reader) {
        this.url = stream.readValue("url", String.class, reader);
        // This key must stay equal to the one in write, or a written object no longer reads back.
        this.confirmationCode = stream.readValue(String.class, null, reader.get("confirmation_code"));
    }
}
