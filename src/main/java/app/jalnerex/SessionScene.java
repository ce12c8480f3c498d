/*
 * DailyBonusPopup subclass whose close handler acts only when the inherited active flag is false.
 * It then posts a FreezeBalanceStateNotifier carrying TimedFlagEvent(0L, false) to the event bus
 * on the render thread.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import gamemessages.AwardsMessage;
import app.events.AppEventBus;
import app.events.FreezeBalanceStateNotifier;
import app.events.TimedFlagEvent;
import app.ui.DailyBonusPopup;

public final class SessionScene extends DailyBonusPopup {
    public SessionScene(int bonusId, AwardsMessage info) {
        super(bonusId, info);
    }

    @Override
    public final void onClose() {
        if (!active) {
            AppEventBus eventBus = AppState.dispatcher;
            TimedFlagEvent event = new TimedFlagEvent(0L, false);
            Gdx.app.postRunnable(new FreezeBalanceStateNotifier(eventBus, event));
        }
    }
}
