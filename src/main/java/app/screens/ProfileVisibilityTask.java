/*
 * Works out whether ads should show: products of type 6 exist and none is owned. It then shows or
 * hides the remove-ads button, icon and label on LobbyScreen2, and passes the flag to the main
 * screen's lobby, rewards, stats and game-board views. Each view acts only when its stored flag
 * differs from the new value.
 */
package app.screens;

import app.game3.GameScreen;
import app.model.AppLogger;
import app.store.StoreManager;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class ProfileVisibilityTask
    implements Runnable
{

    public ProfileVisibilityTask(LobbyScreen2 lobbyscreen2)
    {
        screen = lobbyscreen2;
    }

    @Override
    public final void run()
    {
        StoreManager storemanager = StoreManager.getInstance();
        boolean flag = storemanager.getProductsByType(6).size() > 0;
        boolean flag1 = storemanager.hasOwnedTypeSix();
        // Example: products exist and none is bought, so the flag is true; once one is bought it
        // is false.
        boolean flag2 = flag && !flag1;
        AppLogger.info((new StringBuilder()).append("Exists: ").append(flag).append(". Bought: ").append(flag1).append(". ShowAds: ").append(flag2).toString());
        // WebGL hides only the three remove-ads controls; the views below still receive the ad
        // flag.
        boolean flag3 = flag2 && !Settings.isWebGL();
        screen.removeAdsButton.setVisible(flag3);
        screen.removeAdsIcon.setVisible(flag3);
        screen.removeAdsLabel.setVisible(flag3);
        GameScreen gamescreen = AppState.mainScreen;
        if(gamescreen != null)
        {
            LobbyScreen lobbyscreen = gamescreen.tutorialView;
            // On a change, applyLayoutMode runs if the view is already finished, or whenever ads
            // turn off. Otherwise the stored flag waits for the view's own state.
            if(lobbyscreen != null && lobbyscreen.pendingStart != flag2)
            {
                lobbyscreen.pendingStart = flag2;
                if(lobbyscreen.finished || !flag2)
                    AppState.applyLayoutMode(flag2);
            }
            TitleScreen titlescreen = gamescreen.rewardsView;
            if(titlescreen != null && titlescreen.layoutModeEnabled != flag2)
            {
                titlescreen.layoutModeEnabled = flag2;
                if(titlescreen.activated || !flag2)
                    AppState.applyLayoutMode(flag2);
            }
            GameListScreen gamelistscreen = gamescreen.statsView;
            if(gamelistscreen != null && gamelistscreen.hasGames != flag2)
            {
                gamelistscreen.hasGames = flag2;
                // The game list reacts by updating its create button instead of calling
                // applyLayoutMode.
                if(gamelistscreen.finished || !flag2)
                    gamelistscreen.updateCreateButton();
            }
            app.screens.GameScreen gamescreen1 = gamescreen.gameBoard;
            if(gamescreen1 != null && gamescreen1.bannerEnabled != flag2)
            {
                gamescreen1.bannerEnabled = flag2;
                if(gamescreen1.paused || !flag2)
                    AppState.applyLayoutMode(flag2);
                // The game board is laid out again after every change of its banner flag, whatever
                // its paused state.
                gamescreen1.layout();
            }
        }
    }

    public final LobbyScreen2 screen;
}
