/*
 * Reports a status together with a virtual balance. The status goes through
 * EnumMappings.logMessage on write and ProtocolNames.getStateId on read. The balance is a long
 * under "virtBalance".
 */
package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class VirtualBalance extends CodeCategoryMessage {

	public int status;
	public long virtualBalance;

	@Override
	public void write(Json a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeValue("virtBalance", this.virtualBalance);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.status = ProtocolNames.getStateId(a.readValue(int.class, null, b.get("status")));

		this.virtualBalance = a.readValue(long.class, null, b.get("virtBalance"));
	}
}
