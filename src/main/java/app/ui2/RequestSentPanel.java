/*
 * Confirmation popup tied to a ChallengeWidget. Confirming through onOfferChanged builds a manual
 * matchmaking challenge against the player in the widget's gameInfo and sends it through
 * GameClient. It then shows either a waiting message that names the opponent or error message 23.
 * Both callbacks end by calling sendGsid on the widget and closing the popup.
 */
package app.ui2;

import app.match.sync.MatchMakingRequest;
import app.ui.ConfirmPopup2;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

public final class RequestSentPanel extends ConfirmPopup2 {
    public final ChallengeWidget screen;

    public RequestSentPanel(ChallengeWidget challengeWidget, String str) {
        super(str);
        this.screen = challengeWidget;
    }

    @Override
    public final void onOfferChanged() {
        ChallengeWidget challengeWidget = this.screen;
        MatchMakingRequest matchMakingRequest = new MatchMakingRequest();
        matchMakingRequest.oldMatchId = 0L;
        matchMakingRequest.gameConfigId = AppState.getAppId();
        // matchConfigId and challengedPlayerId come from the gameInfo fields losses and score,
        // exactly as named there.
        matchMakingRequest.matchConfigId = challengeWidget.gameInfo.losses;
        matchMakingRequest.matchMakingMode = 2;
        matchMakingRequest.synchroType = 2;
        matchMakingRequest.manualMatchingType = 1;
        matchMakingRequest.challengedPlayerId = challengeWidget.gameInfo.score;
        if (GameClient.getInstance().sendRequest(matchMakingRequest)) {
            String str = challengeWidget.gameInfo.opponentName;
            // A null opponent name becomes the empty string, so formatString always gets a
            // non-null argument.
            if (str == null) {
                str = "";
            }
            AppState.showPopup(new MessageDialog(AppState.formatString("REQUEST_SENT_WAITING_FOR_X_TO_RESPOND", str)), null);
        } else {
            AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(23)), null);
        }
        // sendGsid and close run whether or not sendRequest succeeded.
        challengeWidget.sendGsid();
        close();
    }

    @Override
    public final void onPlayerChanged() {
        this.screen.sendGsid();
        close();
    }
}
