/*
 * Outcome numbers a reply sends under "status": 0 for OK, 1 for Error.
 */
package game.protocol2;

public enum Status {
	OK(0),
	Error(1);

	public final int value;

	Status(int value) {
		this.value = value;
	}
}
