/*
 * When offers change, shows each offer that was queued as unavailable and then empties that queue.
 */
package app.game3;

import app.events.OffersListener;
import app.model.AppLogger;
import app.model.ItemList;

import java.util.ArrayList;

public final class PendingOffersCallback implements OffersListener {

    public final GameScreen game;

    public PendingOffersCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onOffersChanged() {
        final GameScreen gameScreen = this.game;

        if (!gameScreen.unavailableOffers.isEmpty()) {
            final int size = gameScreen.unavailableOffers.size();
            AppLogger.info("Pending offers: " + size);

            // Copying and then clearing first means the loop walks a snapshot; anything added to
            // the queue during showOffer is left for the next change.
            final ArrayList<ItemList> offers = new ArrayList(gameScreen.unavailableOffers);
            gameScreen.unavailableOffers.clear();
            for (final ItemList item : offers) {
                gameScreen.showOffer(item);
            }
        }
    }
}
