/*
 * Reacts to session state changes by announcing the GameSession2 when the event's session state is
 * 4 and logging a warning for any other state. The state is read from the event, not from the
 * controller.
 */
package app.match;

import app.compat.EnumMappings;

import app.events.SessionEvent;
import app.events.SessionListener;

import app.model.AppLogger;

public final class PlayerStateListener implements SessionListener {
    public final GameSession2 controller;

    public PlayerStateListener(
            final GameSession2 controller
    ) {
        this.controller = controller;
    }

    @Override
    public final void onSessionChanged(
            final SessionEvent event
    ) {
        final int state = event.session.state;
        AppLogger.debug("PC. State: "
                .concat(EnumMappings.authStateName(state)));
        if (state == 4) {
            GameSession2.announce(controller);
        } else {
            AppLogger.warn("PC. Ready: false");
        }
    }
}
