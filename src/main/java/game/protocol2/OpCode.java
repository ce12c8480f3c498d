/*
 * Numbers that identify which operation a request asks for.
 */
package game.protocol2;


public enum OpCode {

	GetPluginMatchesInfo(5),
	GetLeaderboardInfos(6),
	GetLeaderboardData(7),
	Ping(8),
	Chat(9);

	public final int value;

	OpCode(int value) {
		this.value = value;
	}

	/**
	 * Linear search from a wire number, e.g. 7 gives GetLeaderboardData; an unknown number such as
	 * 4 throws.
	 */
	public static OpCode fromValue(int v) {
		for (OpCode op : OpCode.values()) {
			if (op.value == v) {
				return op;
			}
		}

		throw new IllegalArgumentException(String.valueOf(v));
	}
}
