package app.screens;

import app.game3.SettingsScreenTask;
import app.jalnerex.AppState;

public final class RateUsListener extends f2.f_2
{

    @Override
    public final void l(c2.f_2 event, float x, float y)
    {
        // Opens player search only when the profile button passes LobbyScreen2.isClickable.
        if(LobbyScreen2.isClickable(screen, screen.profileButton))
        {
            AppState.showPlayerSearch();
        }
    }

    public final LobbyScreen2 screen;

    public RateUsListener(SettingsScreenTask u1)
    {
        super();
        screen = u1;
    }
}
