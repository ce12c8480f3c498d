package app.ui2;

import app.jalnerex.AppState;
import app.jalnerex.PendingMessages;
import app.jalnerex.PlayerProfile;
import app.model.OnlineUserInfo;
import app.ui.BuddyRequestDialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

/**
 * Tap on a player's slot at the table: opens the profile popup of the online player it shows.
 * The board is enabled only while the slot holds a player id (tableId).
 */
public final class ScoreClickListener extends ClickListener {
    public final SeatWidget slot;

    public ScoreClickListener(SeatWidget slot) {
        this.slot = slot;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        SeatWidget slot = this.slot;
        if (slot.tableId == 0L || !ClickGuard.accepts(slot.board)) {
            return;
        }
        // A buddy is shown with what the buddy list knows; anyone else with the table's data.
        OnlineUserInfo user = PendingMessages.getInstance().findById(slot.tableId);
        if (user == null) {
            user = new OnlineUserInfo();
            user.userId = slot.tableId;
            PlayerProfile player = slot.screen.game.findRoundById(slot.tableId);
            if (player != null) {
                user.userName = player.nickname;
                user.level = player.level;
            }
        }
        AppState.showPopup(new BuddyRequestDialog(user), null);
    }
}
