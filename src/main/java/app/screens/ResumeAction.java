/*
 * Resume listener that refreshes LobbyScreen2's badge each time the app resumes.
 */
package app.screens;

import app.events.ResumeListener;
import app.game3.SettingsScreenTask;

public final class ResumeAction
    implements ResumeListener
{

    @Override
    public final void onResume()
    {
        screen.refreshBadge();
    }

    public final LobbyScreen2 screen;

    public ResumeAction(SettingsScreenTask u1)
    {
        screen = u1;
    }
}
