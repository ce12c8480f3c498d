/*
 * Confirmation popup tied to a challenge widget, with two outcomes. One sends a PlayerJoinRequest
 * built from the widget's game info: on success it sets the widget's action type to 8, and if
 * sending fails it shows error message 21. The other sends the game title as a text message. Both
 * outcomes close the popup.
 */
package app.ui2;

import app.match.sync.PlayerJoinRequest;
import app.ui.ConfirmPopup2;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.GameInfo;

public final class FriendAddAction extends ConfirmPopup2 {

	public final ChallengeWidget owner;

	public FriendAddAction(ChallengeWidget owner, String message) {
		super(message);
		this.owner = owner;
	}

	@Override
	public final void onOfferChanged() {
		GameClient client = GameClient.getInstance();
		ChallengeWidget widget = this.owner;
		GameInfo info = widget.gameInfo;

		String title = info.title;
		long score = info.score;
		PlayerJoinRequest request;
		(request = new PlayerJoinRequest()).gameConfigId = AppState.getAppId();
		request.gameSessionId = title;
		request.playerId = score;
		// The widget's action type changes only when sendRequest returns true.
		if(!client.sendRequest(request)) {
			AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(21)), null);
		} else {
			widget.setActionType(8);
		}

		this.close();
	}

	@Override
	public final void onPlayerChanged() {
		GameClient.getInstance().sendTextMessage(this.owner.gameInfo.title);
		this.close();
	}
}
