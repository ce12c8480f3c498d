/*
 * Online game mode callbacks tied to the game list screen: a buddy-list change and carousel
 * readiness both re-run updateTitle, and onCarouselReady also inspects the carousel's current
 * popup before asking the game client to refresh.
 */
package app.screens;

import app.online.BuddyChallengePopup;
import app.online.CarouselScreen;
import app.online.OnlineGameMode;

public final class ScreenBackAction extends OnlineGameMode {

    public final GameListScreen screen;

    public ScreenBackAction(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onBuddiesChanged() {
        screen.updateTitle();
    }

    @Override
    public final void onCarouselReady() {
        screen.updateTitle();
        CarouselScreen gameList = screen.gameList;
        // Once the carousel is ready with a BuddyChallengePopup showing, the buddies are refreshed.
        if (gameList.currentPopupWidget != null && gameList.currentPopupWidget instanceof BuddyChallengePopup) {
            app.jalnerex.GameClient.getInstance().sendRefresh();
        }
    }
}
