/*
 * Carousel callbacks for the title screen. When the carousel is ready, the title is updated, and
 * if the navigation's current popup widget is a BuddyChallengePopup, the GameClient instance sends
 * a refresh. A buddies change only updates the title.
 */
package app.screens;

import app.jalnerex.GameClient;
import app.online.BuddyChallengePopup;
import app.online.LevelScreen;
import app.online.MultiModeBetScreen;

public final class NavigationScreen extends MultiModeBetScreen {
    public final TitleScreen screen;

    public NavigationScreen(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCarouselReady() {
        TitleScreen screen = this.screen;
        screen.updateTitle();
        LevelScreen markerPopup = screen.navigation.currentPopupWidget;
        if (markerPopup instanceof BuddyChallengePopup) {
            GameClient.getInstance().sendRefresh();
        }
    }

    @Override
    public final void onBuddiesChanged() {
        this.screen.updateTitle();
    }
}
