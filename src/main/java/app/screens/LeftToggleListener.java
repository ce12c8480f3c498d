package app.screens;

public final class LeftToggleListener extends f2.f_2
{

    @Override
    public final void l(c2.f_2 event, float x, float y)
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
