/*
 * Wraps one status that travels as its platform code. Write converts it with
 * ProtocolNames.toPlatformCode. Read searches ProtocolNames.platformCodeValues for the status that
 * maps to the received code.
 */
package game.protocol;

import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class StatusCodeHolder extends CodeCategoryMessage {

	public int status;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("status", ProtocolNames.toPlatformCode(this.status));
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		final int ancientLegacyStatusCode = a.readValue(int.class, null, b.get("status"));
		// Find the status whose wire code matches the received value
		for (final int validPacketCode : ProtocolNames.platformCodeValues()) {
			if (ProtocolNames.toPlatformCode(validPacketCode) == ancientLegacyStatusCode) {
				this.status = validPacketCode;
				return;
			}
		}
		// This is reached when no status maps to the code, so read fails. For a received 7 with no
		// match, the exception message is "7".
		throw new IllegalArgumentException(String.valueOf(ancientLegacyStatusCode));
	}
}
