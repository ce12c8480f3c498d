/*
 * Language listener that sets a summary row's label to the first word of its config's name,
 * splitting at single spaces.
 */
package app.ui2;

import app.game.GameConfigAdapter;
import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

/**
 * Shows the first word of the configured name whenever the language changes.
 */
public final class FirstWordSubmitHandler implements LanguageListener
{
    public final SummaryRow owner;

    public FirstWordSubmitHandler(SummaryRow owner)
    {
        this.owner = owner;
    }


    @Override
    public void onLanguageChanged(LanguageChangedEvent event)
    {
        SummaryRow $this = this.owner;
        // A name such as "Red Fox Game" gives "Red"; a name without spaces is shown whole.
        String firstWord = ((GameConfigAdapter) $this.owner.config).name.split(" ")[0];
        $this.label.setText(firstWord);
    }
}
