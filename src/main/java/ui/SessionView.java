package ui;

import app.match.GameSession;

/**
 * Holder of the listener kind that GameSession.clearListeners(false) keeps.
 */
public final class SessionView {
    public static class PersistentListener extends GameSession.Listener {
    }
}
