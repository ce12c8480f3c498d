package requests;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** GamingPortal PlayerChangePassword reply; keys spelled as in auth.UserProfile, the service's other reply. */
public final class ChangePasswordResponse extends DefaultGameScreen {
    public int status;

    @Override
    public void write(Json json) {
        json.writeValue("Status", status);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        status = json.readValue(int.class, null, jsonData.get("Status"));
    }
}
