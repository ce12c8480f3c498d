package app.screens;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RightToggleListener extends ClickListener
{

    public RightToggleListener(FriendsScreen screen1)
    {
        super();
        screen = screen1;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        // Switches to tab 2 only when ClickGuard.accepts returns true for the buddies toggle.
        if(ClickGuard.accepts(screen.buddiesToggle))
            screen.selectTab(2);
    }

    public final FriendsScreen screen;
}
