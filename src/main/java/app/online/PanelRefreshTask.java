/*
 * A buddy row in the challenge popup's list whose hover handler keeps the checked state exclusive
 * and refreshes the popup's buttons.
 */
package app.online;

import app.model.OnlineUserInfo;
import app.ui2.PlayerRow;
import java.util.ArrayList;

public final class PanelRefreshTask extends PlayerRow {
    public final BuddyChallengePopup.BuddyList ownerRef;

    public PanelRefreshTask(
            BuddyChallengePopup.BuddyList ownerRef,
            OnlineUserInfo userInfo) {
        super(userInfo, true);
        this.ownerRef = ownerRef;
    }

    @Override
    public final void onHover() {
        // Other rows are unchecked only when this row is framed and its name field is checked,
        // which leaves it as the single checked buddy. The popup's buttons are updated in every
        // case.
        boolean focused = framed && nameField.isChecked();
        BuddyChallengePopup.BuddyList ownerRef = this.ownerRef;

        if (focused) {
            for (PlayerRow row : (ArrayList<PlayerRow>) ownerRef.buddies) {
                boolean targetState = this == row;
                row.nameField.setChecked(targetState);
            }
        }

        ownerRef.popup.updateButtonStates();
    }
}
