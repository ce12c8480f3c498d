package app.screens;

import app.jalnerex.AppState;
import f2.f_2;

public final class PlayButtonClickListener extends f_2 {

    public final GameListScreen screen;

    public PlayButtonClickListener(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void l(c2.f_2 event, float x, float y) {
        GameListScreen s = screen;
        e2.o_2 b = s.createButton;
        // State 2 is entered only when not busy, q passes for the button, and a game may be
        // created.
        if (!s.busy && g2.g_2.q(b) && AppState.canCreateGame()) {
            s.setState(2, true);
        }
    }
}
