/*
 * onExit treats the reward panel's owning dialog as a TimedTrigger, queues a Timer wrapping a
 * SetScreenAction for its count, with arguments 0.3 and 0, then closes that dialog.
 */
package app.ui;

import app.model.Timer;
import app.ui2.RewardMultiplierScreen;
import app.ui2.SetScreenAction;
import app.ui2.TimedTrigger;
import app.jalnerex.AppState;

public final class RewardCloseAction extends RewardMultiplierScreen {
    public final VideoRewardDialog2.RewardPanel panel2;

    public RewardCloseAction(final VideoRewardDialog2.RewardPanel panel) {
        this.panel2 = panel;
    }

    @Override
    public final void onExit() {
        final TimedTrigger trigger = (TimedTrigger) this.panel2.getDialog();
        AppState.actionQueue.add(new Timer(new SetScreenAction(trigger.count), 0.3f, 0.0f));
        trigger.close();
    }
}
