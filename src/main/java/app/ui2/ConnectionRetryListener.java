/*
 * Forwards each retry notification to a WinningsLayout, which then refreshes its winnings text.
 */
package app.ui2;

import app.events.RetryListener;

public final class ConnectionRetryListener implements RetryListener {
    public final WinningsLayout screen;

    public ConnectionRetryListener(WinningsLayout screen) {
        super();

        this.screen = screen;
    }

    @Override
    public final void onRetry() {
        this.screen.updateWinningsText();
    }
}
