/*
 * Holds the status and auth token of a GamingPortal registration reply; read takes back exactly
 * the two keys that write produces.
 */
package requests;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** GamingPortal PlayerRegisterAccount reply; keys spelled as in auth.UserProfile, the service's other reply. */
public final class RegisterAccountResponse extends DefaultGameScreen {
    public int status;
    public String authToken;

    @Override
    public void write(Json json) {
        json.writeValue("Status", status);
        // The token goes under GameIOToken, the same key that GameIoTokenResponse uses for its
        // token.
        json.writeValue("GameIOToken", authToken);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        status = json.readValue(int.class, null, jsonData.get("Status"));
        // A reply without GameIOToken leaves authToken null.
        authToken = json.readValue(String.class, null, jsonData.get("GameIOToken"));
    }
}
