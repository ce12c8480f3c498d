/*
 * Top-level screen hosting a NavigationScreen that fills most of its area, under a title taken
 * from the navigation's selected mode. It registers a language listener at construction, turns
 * layout mode off in onLayoutStart, and on onCreated refreshes the title, asks the game client to
 * refresh and reapplies layoutModeEnabled. Back handling closes an open navigation popup first.
 */
package app.screens;

import app.model.AppLogger;
import app.online.LevelScreen;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

public final class TitleScreen extends BaseScreen {

    /**
     * Set to true by onResume and never cleared in this class.
     */
    public boolean activated;
    /**
     * Passed to AppState.applyLayoutMode in onCreated; nothing in this class changes it.
     */
    public boolean layoutModeEnabled;
    public NavigationScreen navigation;
    public ResumeListener resumeListener;

    public TitleScreen() {
        navigation = new NavigationScreen(this);
        navigation.refreshBuddyCount();
        addActor(navigation);
        createBackButton();
        createTitle();

        AppState.updateOnlineState();
        updateTitle();

        resumeListener = new ResumeListener(this);
        AppState.dispatcher.addLanguageListener(resumeListener);

        pack();
    }

    @Override
    public final void onResume() {
        activated = true;
    }

    public final void updateTitle() {
        setTitle(navigation == null ? "" : navigation.getModeTitle(navigation.selectedIndex));
    }

    @Override
    public final void onEnter() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onLayoutStart() {
        navigation.refreshLevelState();
        // Layout mode stays off while hidden; onCreated reapplies layoutModeEnabled.
        AppState.applyLayoutMode(false);
    }

    @Override
    public final void onCreated() {
        updateTitle();
        GameClient.getInstance().sendRefresh();
        AppState.applyLayoutMode(layoutModeEnabled);
    }

    @Override
    public final boolean isRootScreen() {
        // Returns true when an open popup was closed here, so the back press is consumed; false
        // when no popup was open.
        if (navigation.currentPopupWidget != null) {
            navigation.closePopupIfOpen();
            return true;
        }
        return false;
    }

    @Override
    public final void onStop() {
        LevelScreen popup = navigation.currentPopupWidget;
        if (popup != null) {
            popup.onUpdate();
        }
    }

    @Override
    public final void layout() {
        super.layout();

        AppLogger.verbose("Layout");
        // The navigation panel is 20 narrower than the screen and centred; for a width of 720 it
        // is 700 wide at x 10.
        navigation.setWidth(getWidth() - 20);
        // The height leaves 182 units below the panel plus a 20-unit margin, and the panel's top
        // sits 10 below getTitleHeight; e.g. a title height of 1000 gives height 798 at y 192.
        navigation.setHeight(getTitleHeight() - 182 - 20);
        navigation.setX(getWidth() * 0.5f - navigation.getWidth() * 0.5f);
        navigation.setY(getTitleHeight() - 10 - navigation.getHeight());
    }
}
