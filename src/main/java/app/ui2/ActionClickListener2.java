/*
 * Click listener that forwards a click to its row's onRelease, but only when the click guard
 * accepts the row's decline button.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ActionClickListener2 extends ClickListener {
	public final PlayerRow table;

	public ActionClickListener2(final PlayerRow table) {
		this.table = table;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		PlayerRow table = this.table;
		if (ClickGuard.accepts(table.declineButton)) {
			table.onRelease();
		}
	}
}
