package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ResetClickListener extends ClickListener {
	
	public final OnlineResultLayout screen;

	public ResetClickListener(OnlineResultLayout screen) {
		this.screen = screen;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		OnlineResultLayout screen = this.screen;
		// Nothing happens unless rematchButton can be clicked. The countdown is zeroed and stopped
		// before the rematch is requested.
		if(ClickGuard.accepts(screen.rematchButton)) {
			screen.setCountdown(0L);
			screen.stopCountdown();
			screen.onRematch();
		}

	}
}
