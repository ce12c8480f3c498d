/*
 * Forwards match-config arrival to the buddy challenge popup, which then refreshes its stake
 * labels.
 */
package app.online;

import app.events.MatchConfigsListener;

public final class ActionListener implements MatchConfigsListener {
    public final BuddyChallengePopup screen;

    public ActionListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onMatchConfigsReceived() {
        this.screen.updateStakeLabels();
    }
}
