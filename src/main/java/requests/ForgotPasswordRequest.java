/*
 * Wraps the account details of a password reset in a GamingPortal request. The payload writes
 * email, password, token and provider code under capitalised keys, and read takes them back from
 * the same keys.
 */
package requests;

import app.gameui.CountedGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.LoginProvider;

/** GamingPortal PlayerForgotPassword request; ApiClient posts the body as JSON. */
public final class ForgotPasswordRequest extends CountedGameScreen {
    public ForgotPasswordPayload body;

    public ForgotPasswordRequest() {
        // Passes this request's own number, 9, to CountedGameScreen.
        super(9);
    }

    /** The account whose password is to be reset. */
    public static final class ForgotPasswordPayload implements Json.Serializable {
        public String email, password, token;
        public LoginProvider provider;

        @Override
        public void write(Json json) {
            json.writeValue("Email", email);
            json.writeValue("Password", password);
            json.writeValue("Token", token);
            // provider must be set before writing, since its code is read here and a null provider
            // throws NullPointerException.
            json.writeValue("ProviderId", provider.code);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            // A missing key reads as null and leaves that string field null.
            email = json.readValue(String.class, null, jsonData.get("Email"));
            password = json.readValue(String.class, null, jsonData.get("Password"));
            token = json.readValue(String.class, null, jsonData.get("Token"));
            provider = LoginProvider.fromCode(json.readValue(int.class, null, jsonData.get("ProviderId")));
        }
    }
}
