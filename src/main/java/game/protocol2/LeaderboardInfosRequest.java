/*
 * A request with the GetLeaderboardInfos op code and no other fields.
 */
package game.protocol2;

public final class LeaderboardInfosRequest extends Message2 {
	public LeaderboardInfosRequest() {
		super(OpCode.GetLeaderboardInfos);
	}
}
