package app.ui2;

import app.events.ProductEvent;
import app.events.ProductListener;
import app.events.SyncEvent;
import app.model.AppLogger;
import game.service.ProtocolNames;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.protocol.EmptyMessage;
import app.ui.MessageDialog;
import app.messages.StatusCodeMessage;

public final class GuestUpgradeResultHandler implements ProductListener {
    public final LoginScreen owner;

    public GuestUpgradeResultHandler(LoginScreen owner) {
        this.owner = owner;
    }

    /**
     * Only type 25 packets are handled, and such a packet must be an EmptyMessage (the UpgradeGuestUser reply) or
     * the cast throws. Status 1 is success. Every other status shows the already-registered
     * message, whatever the code.
     */
    @Override
    public final void onProductChanged(ProductEvent event) {
        StatusCodeMessage packet = event.product;
        if (packet.code == 25) {
            StatusCodeMessage response = (EmptyMessage) packet;
            int status = response.status;
            if (status != 1) {
                AppLogger.error("UpgradeGuestUser failed. Status: ".concat(ProtocolNames.getResultCodeName(status)));
                AppState.showPopup(new MessageDialog(AppState.localize("ACCOUNT_ALREADY_REGISTERED")), null);
            } else {
                // On success the cached game data is dropped, a SyncEvent is posted and the client
                // is reset.
                AppLogger.info("UpgradeGuestUser: OK");
                AppState.showPopup(new MessageDialog(AppState.localize("ACCOUNT_UPGRADE_SUCCESSFULL")), null);
                AppState.gameData = null;
                AppState.dispatcher.addUserDataChange(new SyncEvent());
                GameClient.getInstance().reset(true);
            }
        }

    }
}
