package app.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class LeftToggleListener extends ClickListener
{

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        // Switches to tab 1 only when g2.g_2.q returns true for the profile toggle.
        if(g2.g_2.q(screen.profileToggle))
            screen.selectTab(1);
    }

    public final FriendsScreen screen;

    public LeftToggleListener(FriendsScreen screen1)
    {
        super();
        screen = screen1;
    }
}
