package app.ui2;

import app.input.Codec;
import app.scene.TouchEvent;
import app.widgets.input.DrawListener;

public final class SlotRefreshListener extends DrawListener {
	public final PlayerRow table;

	public SlotRefreshListener(final PlayerRow table) {
		this.table = table;
	}

	/**
	 * Fires onClick only when the accept button itself was tapped.
	 */
	@Override
	public final void draw(final TouchEvent event, float x, float y) {
		PlayerRow table = this.table;
		if (Codec.isTapped(table.acceptButton)) {
			table.onClick();
		}
	}
}
