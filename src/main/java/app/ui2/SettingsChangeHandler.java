package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.game3.TutorialScreenHolder;

/**
 * Reflects a language update in the player panel.
 */
public final class SettingsChangeHandler implements LanguageListener
{
    public final PlayerPanel owner;

    /**
     * The stored owner is typed as PlayerPanel, which TutorialScreenHolder is assignable to.
     */
    public SettingsChangeHandler(TutorialScreenHolder owner)
    {
        this.owner = owner;
    }


    @Override
    public void onLanguageChanged(LanguageChangedEvent event)
    {
        // The pulse restarts on every language change; the event's content is ignored.
        PlayerPanel.restartPulse(this.owner);
    }
}
