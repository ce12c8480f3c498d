/*
 * Video reward dialog that also carries a game screen and a count alongside the type and amount
 * passed to its parent.
 */
package app.ui2;

import app.ui.VideoRewardDialog2;

public final class TimedTrigger extends VideoRewardDialog2 {
	
	public final GameScreen action;
	public final int        count;

	public TimedTrigger(GameScreen action, long type, int amount, int count) {
		super(type, amount);
		this.action = action;
		this.count = count;
	}
}
