/*
 * Keeps two badge counters in step with the number of pending messages whenever that count
 * changes, and records the latest count on the game screen so that a repeat notification with the
 * same count stops after the badges are redrawn.
 */
package app.game3;

import app.events.CountListener;
import app.jalnerex.AppState;
import app.jalnerex.PendingMessages;
import ads.DeviceInfoProvider;

public final class AchievementCountCallback implements CountListener {

    public final GameScreen game;

    public AchievementCountCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onCountChanged() {
        // The count is read fresh from the shared pending list on each call instead of being
        // passed in with the notification.
        final int totalUnread = PendingMessages.getInstance().pendingList.size();

        this.game.header.crownIcon.setNumber(totalUnread, false);
        this.game.toolbar.countBadge.setNumber(totalUnread, false);

        // Only a count that differs from the stored one is saved and goes on to the follow-up
        // check; an unchanged count ends the call here.
        if (this.game.prevSelection != totalUnread) {
            this.game.prevSelection = totalUnread;

            final Integer currentSelectionId = this.game.prevSelection;
            final Integer nextSelectionId = this.game.prevSelectionAlt;
            if (currentSelectionId >= 0 && nextSelectionId >= 0) {
                ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
            }
        }
    }
}
