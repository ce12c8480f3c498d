/*
 * Sends only the base fields, under a type picked from i; for example, 2 gives 12, and any value
 * outside 1 to 6 gives 11.
 */
package app.message;

import protocol.BaseMessage;

public final class MessageTypeHolder extends BaseMessage {
	public MessageTypeHolder(int i) {
		super(i == 1 ? 3 : i == 2 ? 12 : i == 3 ? 17 : i == 4 ? 8 : i == 5 ? 14 : i == 6 ? 10 : 11);
	}
}
