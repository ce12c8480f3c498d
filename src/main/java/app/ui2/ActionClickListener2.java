package app.ui2;

import app.input.Codec;
import app.scene.TouchEvent;
import app.widgets.input.DrawListener;

public final class ActionClickListener2 extends DrawListener {
	public final PlayerRow table;

	public ActionClickListener2(final PlayerRow table) {
		this.table = table;
	}

	/**
	 * Fires onRelease only when the decline button itself was tapped.
	 */
	@Override
	public final void draw(final TouchEvent event, float x, float y) {
		PlayerRow table = this.table;
		if (Codec.isTapped(table.declineButton)) {
			table.onRelease();
		}
	}
}
