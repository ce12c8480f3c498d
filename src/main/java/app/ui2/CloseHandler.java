package app.ui2;

import app.events.Callback;

/**
 * Callback that reloads the target's market items each time it is invoked.
 */
public final class CloseHandler implements Callback {
    public final MarketListPanel target;

    public CloseHandler(MarketListPanel target) {
        this.target = target;
    }

    @Override
    public final void onCallback() {
        target.reloadItems();
    }
}
