/*
 * Player row built with false as its second argument. Its onHover opens a BuddyRequestDialog for
 * the row's device as a popup.
 */
package app.ui2;

import app.model.OnlineUserInfo;
import app.ui.BuddyRequestDialog;
import app.jalnerex.AppState;

public final class MessageScreen extends PlayerRow {

    public MessageScreen(OnlineUserInfo user) {
        super(user, false);
    }

    @Override
    public final void onHover() {
        BuddyRequestDialog dialog = new BuddyRequestDialog(device);
        AppState.showPopup(dialog, null);
    }

}
