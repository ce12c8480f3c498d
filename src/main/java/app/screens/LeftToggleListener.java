package app.screens;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class LeftToggleListener extends ClickListener
{

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        // Switches to tab 1 only when ClickGuard.accepts returns true for the profile toggle.
        if(ClickGuard.accepts(screen.profileToggle))
            screen.selectTab(1);
    }

    public final FriendsScreen screen;

    public LeftToggleListener(FriendsScreen screen1)
    {
        super();
        screen = screen1;
    }
}
