/*
 * Language listener for a market panel. On each language change it calls updateLabels on every row
 * currently in the panel's items list, so the rows are not rebuilt.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import java.util.ArrayList;

public final class MarketRefreshListener implements LanguageListener {
    public final MarketListPanel owner;

    public MarketRefreshListener(WrapperPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onLanguageChanged(final LanguageChangedEvent event) {
        for (final MessageDialog item : (ArrayList<MessageDialog>) this.owner.items) {
            item.updateLabels();
        }
    }
}
