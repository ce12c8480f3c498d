/*
 * Reacts to socket connection-state changes for one SessionManager. Each change stamps
 * lastStateChange and moves the state machine to a wait state, logging only when enterWaitingState
 * returns true. On CONNECTED it also posts a runnable that carries the current time; that runnable
 * later schedules a StateCheckTask, which gives up if another change arrived in between.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import app.model.AppLogger;
import socket.SocketConnectionBase;
import socket.SocketConnectionBase.ConnectionState;

public final class ConnectionStateListener implements SocketConnectionBase.StateListener {
    public final SessionManager manager;

    public ConnectionStateListener(SessionManager input) {
        manager = input;
    }

    @Override
    public final void onStateChanged(ConnectionState state) {
        long now = System.currentTimeMillis();
        // StateCheckTask compares this stamp with the time captured for the runnables below, so a
        // later change makes any check that is already scheduled give up.
        this.manager.lastStateChange = now;
        AppLogger.info("State: " + state);
        if (state == ConnectionState.CONNECTED) {
            // Whether a login request has been built picks the path: none yet means wait state 3
            // and creating one; otherwise it is wait state 4 and re-sending the existing one.
            if (this.manager.authRequest == null) {
                if (this.manager.connState.enterWaitingState(3))
                    this.manager.logState();
                AppLogger.info("Post delayed create authentication request");
                Gdx.app.postRunnable(new CreateAuthRunnable(this.manager, System.currentTimeMillis()));
            }
            else {
                if (this.manager.connState.enterWaitingState(4))
                    this.manager.logState();
                AppLogger.info("Post delayed authentication request");
                Gdx.app.postRunnable(new AuthRequestRunnable(this.manager, System.currentTimeMillis()));
            }
        }
        else if (this.manager.connState.enterWaitingState(2)) {
            this.manager.logState();
        }
    }
}
