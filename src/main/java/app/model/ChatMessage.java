/*
 * Chat message with text and a code, built with type code 2.
 */
package app.model;

public final class ChatMessage extends BaseMessage {

	public String text;
	public int code;

	public ChatMessage() {
		super(2);
	}
}
