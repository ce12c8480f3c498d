/*
 * Player row for one online user, built with false as PlayerRow's second argument. A click sends
 * turn code 3 for the row's device userId when PendingMessages reports blocked, and otherwise
 * shows an upgrade message. A hover opens a BuddyRequestDialog for the same device, and a release
 * sends code 4 for it.
 */
package app.ui2;

import app.model.OnlineUserInfo;
import app.ui.BuddyRequestDialog;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.PendingMessages;

public final class InviteBuddiesScreen extends PlayerRow {
    public InviteBuddiesScreen(OnlineUserInfo onlineUserInfo) {
        super(onlineUserInfo, false);
    }

    @Override
    public final void onClick() {
        if (PendingMessages.getInstance().isBlocked()) {
            PendingMessages.getInstance();
            long j = this.device.userId;
            GameClient.getInstance().sendTurn(j, 3);
            return;
        }
        // Reached only when isBlocked() returns false.
        AppState.showPopup(new MessageDialog(AppState.localize("UPGRADE_TO_INVITE_BUDDIES")), null);
    }

    @Override
    public final void onHover() {
        AppState.showPopup(new BuddyRequestDialog(this.device), null);
    }

    @Override
    public final void onRelease() {
        PendingMessages.getInstance();
        long j = this.device.userId;
        GameClient.getInstance().sendTurn(j, 4);
    }
}
