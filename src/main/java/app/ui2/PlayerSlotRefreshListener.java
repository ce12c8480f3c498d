/*
 * Forwards language changes to a player slot, received as a PlayerRowAction, so the slot
 * re-localizes its type caption.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.screens.PlayerRowAction;

public final class PlayerSlotRefreshListener implements LanguageListener {
    public final PlayerSlot2 slot;

    public PlayerSlotRefreshListener(PlayerRowAction row) {
        this.slot = row;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        this.slot.refreshTypeLabel();
    }
}
