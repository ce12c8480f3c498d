/*
 * Handles taps on a buddy request dialog's add button: it logs a click_user_info event of type
 * add, then either sends code 2 for the requester or asks the user to upgrade, and closes the
 * dialog afterwards.
 */
package app.ui;

import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.PendingMessages;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class AddBuddyListener extends ClickListener {
    public final BuddyRequestDialog owner;

    public AddBuddyListener(BuddyRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        if (ClickGuard.accepts(this.owner.addButton)) {
            boolean purchased = PendingMessages.getInstance().isBlocked();

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "add");
            params.put("can_proceed", String.valueOf(purchased));
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_user_info", params);

            if (purchased) {
                // sendTurn's boolean picks the popup: true shows the invitation-sent message,
                // false shows the text AppState builds for error 16.
                boolean result = GameClient.getInstance().sendTurn(this.owner.request.userId, 2);
                if (result) {
                    AppState.showPopup(new MessageDialog(AppState.localize("BUDDY_INVITATION_SENT")), null);
                } else {
                    AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(16)), null);
                }
            } else {
                AppState.showPopup(new MessageDialog(AppState.localize("UPGRADE_TO_INVITE_BUDDIES")), null);
            }
            // Runs on every accepted tap, whichever popup was shown, so the dialog closes even
            // when the send returned false.
            this.owner.close();
        }
    }
}
