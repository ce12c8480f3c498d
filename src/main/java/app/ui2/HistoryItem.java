/*
 * Player row built from an online user entry; hovering it opens a buddy request dialog for the
 * stored info, passing null as the second popup argument.
 */
package app.ui2;

import app.model.OnlineUserInfo;
import app.ui.BuddyRequestDialog;
import app.jalnerex.AppState;

public final class HistoryItem extends PlayerRow {
	public final OnlineUserInfo info;

	public HistoryItem(final OnlineUserInfo item, final OnlineUserInfo info) {
		super(item, false);
		this.info = info;
	}

	@Override
	public final void onHover() {
		AppState.showPopup(new BuddyRequestDialog(this.info), null);
	}
}
