/*
 * Runnable posted by ConnectionStateListener when the socket connects and no login request exists
 * yet; it schedules the delayed create check through SessionManager.scheduleCheck with createAuth
 * true.
 */
package app.jalnerex;

public final class CreateAuthRunnable implements Runnable {
    public final long timestamp;
    public final SessionManager owner;

    public CreateAuthRunnable(SessionManager owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        SessionManager.scheduleCheck(this.owner, this.timestamp, true);
    }
}
