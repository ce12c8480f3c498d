/*
 * Handles taps on a buddy request dialog's accept button. Once ClickGuard lets the tap through, it
 * logs a click_user_info event of type accept. It then either sends code 3 for the requester
 * through GameClient or shows an upgrade prompt, and closes the dialog in both cases.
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

public final class AcceptInviteListener extends ClickListener {
    public final BuddyRequestDialog owner;

    public AcceptInviteListener(BuddyRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        if (ClickGuard.accepts(this.owner.acceptButton)) {
            boolean purchased = PendingMessages.getInstance().isBlocked();

            HashMap<String, String> params = new HashMap<>();
            params.put("type", "accept");
            // can_proceed records the same isBlocked flag that picks the branch below, so the
            // logged event matches the path taken.
            params.put("can_proceed", String.valueOf(purchased));
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_user_info", params);

            if (purchased) {
                GameClient.getInstance().sendTurn(this.owner.request.userId, 3);
            } else {
                AppState.showPopup(new MessageDialog(AppState.localize("UPGRADE_TO_INVITE_BUDDIES")), null);
            }
            this.owner.close();
        }
    }
}
