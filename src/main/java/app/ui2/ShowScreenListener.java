/*
 * Show listener that highlights its panel when shown. The TutorialScreenHolder it receives is
 * stored as the PlayerPanel it highlights.
 */
package app.ui2;

import events.ShowListener;
import app.game3.TutorialScreenHolder;

public final class ShowScreenListener implements ShowListener {
    public final PlayerPanel parent;

    public ShowScreenListener(TutorialScreenHolder meh) {
        parent = meh;
    }

    @Override
    public final void onShow() {
        PlayerPanel.setHighlighted(parent, true);
    }
}
