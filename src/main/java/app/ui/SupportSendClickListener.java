/*
 * Forwards a click to the screen's onRoundChanged, but only when ClickGuard accepts the screen's
 * iconImage. The click coordinates are ignored.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

@SuppressWarnings("unused")
public final class SupportSendClickListener extends ClickListener
{
	/**
	 * Typed as the ScoreSheetPanel base class, so this listener can serve any panel subclass.
	 */
	public final ScoreSheetPanel screen;

	public SupportSendClickListener(ScoreSheetPanel screen2)
	{
		super();

		this.screen = screen2;
	}

	@Override
	public final void clicked(InputEvent actor, float x, float y)
	{
		// onRoundChanged runs only when ClickGuard.accepts passes the screen's iconImage.
		if (ClickGuard.accepts(this.screen.iconImage)) this.screen.onRoundChanged();
	}
}
