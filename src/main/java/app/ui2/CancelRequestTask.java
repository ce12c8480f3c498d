package app.ui2;

import app.events.ResyncSignal;
import app.model.AppLogger;
import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.GameRequestManager;
import java.util.ArrayList;

/**
 * Confirmation popup that lets the player cancel an outgoing game request.
 * On confirm, a request for the game session is sent; if it could be sent,
 * the matching local outgoing requests are removed after a short delay.
 */
public final class CancelRequestTask extends ConfirmPopup2 {
    public final ChallengeWidget parentScreen;

    public CancelRequestTask(ChallengeWidget parentScreen, String title) {
        super(title);
        this.parentScreen = parentScreen;
    }

    @Override
    public final void onOfferChanged() {
        GameClient client = GameClient.getInstance();
        String gameSessionId = parentScreen.gameInfo.title;

        // Build and send the request for this game session
        app.match.sync.GameSessionMessage request = new app.match.sync.GameSessionMessage(0);
        request.gameConfigId = AppState.getAppId();
        request.payload = gameSessionId;
        boolean sent = client.sendRequest(request);

        // A failed send shows error 22 and leaves the local outgoing requests untouched.
        if (!sent) {
            String error = AppState.buildErrorMessage(22);
            AppState.showPopup(new MessageDialog(error), null);
        } else {
            // Request sent — remove the matching outgoing requests after a short delay
            AppState.actionQueue.add(new Timer((Timer.Listener) () -> {
                GameRequestManager manager = GameRequestManager.getInstance();
                String gsid = CancelRequestTask.this.parentScreen.gameInfo.title;
                if (gsid != null) {
                    ArrayList matches = manager.findStatusEntries(gsid);
                    if (matches.isEmpty()) {
                        AppLogger.warn("No outgoing requests found for gsid: " + gsid);
                    } else {
                        manager.sessionData.out.removeAll(matches);
                        AppState.dispatcher.addAsyncClientRequestsListener(new ResyncSignal());
                    }
                }
            }, 0.1F, 0.0F));
        }

        // The popup closes whether or not the request could be sent.
        close();
    }
}
