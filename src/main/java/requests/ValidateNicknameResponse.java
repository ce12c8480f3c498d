package requests;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** GamingPortal PlayerValidateNicknameExists reply; keys spelled as in auth.UserProfile, the service's other reply. */
public final class ValidateNicknameResponse extends DefaultGameScreen {
    public boolean exists;

    @Override
    public void write(Json json) {
        json.writeValue("Exists", exists);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        exists = json.readValue(boolean.class, null, jsonData.get("Exists"));
    }
}
