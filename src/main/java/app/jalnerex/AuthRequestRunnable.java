/*
 * Runnable posted by ConnectionStateListener when the socket connects and a login request already
 * exists; it schedules the delayed re-send check through SessionManager.scheduleCheck with
 * createAuth false.
 */
package app.jalnerex;

public final class AuthRequestRunnable implements Runnable {
    public final long timestamp;
    public final SessionManager owner;

    public AuthRequestRunnable(SessionManager owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        SessionManager.scheduleCheck(this.owner, this.timestamp, false);
    }
}
