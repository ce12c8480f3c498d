/*
 * Click listener that calls its row's onClick, but only when the click guard accepts the row's
 * accept button.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SlotRefreshListener extends ClickListener {
	public final PlayerRow table;

	public SlotRefreshListener(final PlayerRow table) {
		this.table = table;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		PlayerRow table = this.table;
		if (ClickGuard.accepts(table.acceptButton)) {
			table.onClick();
		}
	}
}
