/*
 * Runs at the end of GameListScreen's animated switch: it clears busy, leaves only the actors for
 * the current state visible, closes any list popup when the empty panel is shown, and reapplies
 * the layout mode.
 */
package app.screens;

// Final task in state change sequence
public final class ModeSwitchTask implements Runnable {

    public final GameListScreen screen;

    public ModeSwitchTask(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameListScreen s = screen;
        // Clearing busy first lets later setState and layout calls take effect again.
        s.busy = false;
        ScreenBackAction list = s.gameList;
        int state = s.state;
        list.setVisible(state == 2);
        s.emptyPanel.setVisible(state == 1);
        s.createButton.setVisible(state == 1);
        if (state == 1) {
            list.closePopupIfOpen();
        }
        s.updateCreateButton();
    }
}
