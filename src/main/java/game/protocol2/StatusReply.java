/*
 * A bare reply whose JSON holds only its status number.
 */
package game.protocol2;

public final class StatusReply extends Message2 {
	public StatusReply() {
		super(1);
	}
}
