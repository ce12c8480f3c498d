/*
 * Upgrades a guest account to a Facebook login once the session reaches state 4. Each session
 * change first refreshes the login screen; only when a dialog is pending does it send a type 3
 * GameActionRequest carrying the dialog's token and the Facebook provider.
 */
package app.ui2;

import app.events.SessionEvent;
import app.events.SessionListener;
import app.model.AppLogger;
import game.service.LoginProvider;
import app.jalnerex.GameClient;
import app.protocol.GameActionRequest;

public final class FacebookUpgradeRequestListener implements SessionListener {
    public final LoginScreen owner;

    public FacebookUpgradeRequestListener(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onSessionChanged(SessionEvent event) {
        LoginScreen screen = this.owner;
        screen.updateFromSession(false);
        if (event.session.state == 4 && screen.pendingDialog != null) {
            String token = screen.pendingDialog.token;
            LoginProvider provider = LoginProvider.Facebook;
            GameClient client = GameClient.getInstance();
            GameActionRequest request = new GameActionRequest(3);
            request.gameConfigId = token;
            request.payload = provider;
            // pendingDialog is cleared only after a successful send, so a failed send is retried
            // on the next state-4 session event.
            if (client.sendRequest(request)) {
                AppLogger.info("UpgradeGuestUserRequest sent. Provider: " + provider);
                screen.pendingDialog = null;
            } else {
                AppLogger.warn("Failed to send GuestUserRequest. Provider: " + provider);
            }
        }

    }
}
