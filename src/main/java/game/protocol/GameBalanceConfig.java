/*
 * Carries a virtual balance for one game configuration. It is serialized as a double under the
 * short key "vb", next to the config id and after the base class's fields.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameBalanceConfig extends CodeCategoryMessage {

	public String gameConfigId;
	public double virtualBalance;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("gameConfigId", this.gameConfigId);

		a.writeValue("vb", this.virtualBalance);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));

		this.virtualBalance = a.readValue(double.class, null, b.get("vb"));
	}
}
