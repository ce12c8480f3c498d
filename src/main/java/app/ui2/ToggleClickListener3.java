/*
 * A click listener for a player row that runs the row's onHover when the click guard accepts the
 * tap.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class ToggleClickListener3 extends ClickListener {
	public final PlayerRow table;

	public ToggleClickListener3(final PlayerRow table) {
		this.table = table;
	}

	/**
	 * Fires onHover only when the name button itself was tapped.
	 */
	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		PlayerRow table = this.table;
		// The guard is asked about the row's name field, not about the event's target.
		if (ClickGuard.accepts(table.nameField)) {
			table.onHover();
		}
	}
}
