/*
 * Subclasses the double-bonus screen so that closing it posts, on the render thread, a
 * freeze-balance notification carrying a TimedFlagEvent with a zero amount and a false flag.
 */
package app.game2;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.FreezeBalanceStateNotifier;
import app.events.TimedFlagEvent;

import app.ui.DoubleBonusScreen;

import app.jalnerex.AppState;

public final class BonusTimeoutHandler extends DoubleBonusScreen {

    public BonusTimeoutHandler(long balance, int index) {
        super(balance, index);
    }

    @Override
    public void onClose() {
        final AppEventBus events = AppState.dispatcher;
        final TimedFlagEvent event = new TimedFlagEvent(0L, false);
        Gdx.app.postRunnable(new FreezeBalanceStateNotifier(events, event));
    }

}
