/*
 * Runs the destroy step of the market screen reached through the DeferredCallback. It calls
 * onDestroy on every store held by the StoreManager singleton, then removes the screen's right
 * back button, if one is set, and clears the field.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import app.store.AppStore;
import app.store.StoreManager;
import java.util.ArrayList;

public final class ScreenCleanupTask implements Runnable {
    public final DeferredCallback screen;

    public ScreenCleanupTask(DeferredCallback deferredCallback) {
        this.screen = deferredCallback;
    }

    @Override
    public final void run() {
        MarketScreen marketScreen = this.screen.screen;
        int section = MarketScreen.NO_SECTION;
        marketScreen.getClass();
        // Each store is destroyed before the button is removed.
        for (AppStore appStore : (ArrayList<AppStore>) StoreManager.getInstance().stores) {
            appStore.onDestroy();
        }
        Button button = marketScreen.rightBackButton;
        if (button != null && button != null) {
            if (button != null) {
                marketScreen.removeActor(button);
            }
            // Nulling the field makes a second run skip the removal.
            marketScreen.rightBackButton = null;
        }
    }
}
