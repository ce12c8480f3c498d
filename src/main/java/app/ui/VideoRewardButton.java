/*
 * Watch-video button of the reward popup. When onExit runs, it puts a Timer built from an
 * IndexAction with the popup's count, 0.3 and 0 on the app action queue, then closes the popup.
 */
package app.ui;

import app.model.Timer;
import app.ui2.IndexAction;
import app.ui2.RewardMultiplierScreen;
import app.ui2.TimedEvent;
import app.jalnerex.AppState;

public final class VideoRewardButton extends RewardMultiplierScreen {

    public final VideoRewardPopup.VideoRewardContent owner;

    public VideoRewardButton(VideoRewardPopup.VideoRewardContent owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onExit() {
        VideoRewardPopup.VideoRewardContent content;
        content = this.owner;
        TimedEvent popup;
        popup = (TimedEvent) content.getPopup();
        Timer delay;
        delay = new Timer(new IndexAction(popup.count), 0.3f, 0.0f);
        AppState.actionQueue.add(delay);
        popup.close();
    }
}
