/*
 * Language listener that re-reads the localized CANCEL string and puts it on the file browser's
 * bottom button. Once the screen registers it, the button text follows each language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

/**
 * Updates the cancel dialog text whenever the language changes.
 */
public final class CancelClickHandler implements LanguageListener
{
    public final FileBrowserScreen screen;

    public CancelClickHandler(FileBrowserScreen screen)
    {
        this.screen = screen;
    }


    @Override
    public void onLanguageChanged(LanguageChangedEvent event)
    {
        FileBrowserScreen $this = this.screen;
        String text = AppState.localize("CANCEL");
        $this.dialog.setText(text);
    }
}
