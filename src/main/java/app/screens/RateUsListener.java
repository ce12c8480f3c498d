/*
 * Click listener for LobbyScreen2's profileButton that opens the player search when
 * LobbyScreen2.isClickable allows the click.
 */
package app.screens;

import app.game3.SettingsScreenTask;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RateUsListener extends ClickListener
{

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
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
