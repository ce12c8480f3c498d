/*
 * A video reward popup built from a ticket price and reward, which also keeps the game screen and
 * the number of video attempts.
 */
package app.ui2;

import app.ui.VideoRewardPopup;

public final class TimedEvent extends VideoRewardPopup {

	public final GameScreen parent;
	public final int count;

	public TimedEvent(GameScreen gameScreen, long ticketPrice, int videoSuccessReward, int videoAttempts)
	{
		super(ticketPrice, videoSuccessReward);
		parent = gameScreen;
		count = videoAttempts;
	}

}
