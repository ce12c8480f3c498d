/*
 * Handles taps on a buddy request dialog's decline button: it logs a click_user_info event of type
 * decline, sends code 4 for the requester through GameClient and closes the dialog.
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

public final class DeclineInviteListener extends ClickListener {
    public final BuddyRequestDialog owner;

    public DeclineInviteListener(BuddyRequestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        if (ClickGuard.accepts(this.owner.declineButton)) {
            // Unlike the accept and add listeners, this one logs no can_proceed flag, and no
            // upgrade check gates the send.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "decline");
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_user_info", params);
            PendingMessages.getInstance();
            GameClient.getInstance().sendTurn(this.owner.request.userId, 4);
            this.owner.close();
        }
    }
}
