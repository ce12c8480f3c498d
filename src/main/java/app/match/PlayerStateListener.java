package app.match;

import mappings.TypeMappings;

import app.events.SessionEvent;
import app.events.SessionListener;

import app.model.AppLogger;

/**
 * Announces the session when the auth state reaches 4.
 */
public final class PlayerStateListener implements SessionListener {
    public final OnlineGameSession controller;

    public PlayerStateListener(
            final OnlineGameSession controller
    ) {
        this.controller = controller;
    }

    @Override
    public final void onSessionChanged(
            final SessionEvent event
    ) {
        final int state = event.session.type;
        AppLogger.debug("PC. State: "
                .concat(TypeMappings.authStateName(state)));
        if (state == 4) {
            OnlineGameSession.announce(controller);
        } else {
            AppLogger.warn("PC. Ready: false");
        }
    }
}
