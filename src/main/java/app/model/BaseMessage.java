/*
 * Base for messages that carry a type code and a process-wide sequence number.
 */
package app.model;

public class BaseMessage {

	public static int counter = 0;
	public final int type;
	public final long sequence;

	public BaseMessage(int type) {
		long assignedSeq;
		synchronized (BaseMessage.class) {
			// Incrementing under the class lock gives each new message a distinct number, starting
			// at 1.
			assignedSeq = ++counter;
		}
		this.sequence = assignedSeq;
		this.type = type;
	}
}
