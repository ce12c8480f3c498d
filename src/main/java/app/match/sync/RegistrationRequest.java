/*
 * A request with code 3 passed to its parent that carries one registrationId, written every time.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class RegistrationRequest extends CodeRequestMessage {
   public long registrationId;

   public RegistrationRequest() {
      super(3);
   }

    @Override
    public final void write(Json json) {
        super.write(json);
        json.writeValue("registrationId", this.registrationId);
    }

    @Override
    public final void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // Unlike MatchSettings, read takes the key without first checking has.
        this.registrationId = json.readValue(Long.TYPE, null, jsonData.get("registrationId")).longValue();
    }

}
