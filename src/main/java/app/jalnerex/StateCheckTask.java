/*
 * Delayed check, created by SessionManager.scheduleCheck, that decides whether a login request
 * goes out now. It gives up if the socket state changed after it was scheduled. Otherwise each
 * path logs the first condition that fails and acts only when all of them hold.
 */
package app.jalnerex;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.model.Timer;
import app.scoring.StateMachine;

public final class StateCheckTask implements Timer.Listener {
    public final long timestamp;
    public final boolean createAuth;
    public final SessionManager manager;

    public StateCheckTask(SessionManager manager, long timestamp, boolean createAuth) {
        this.manager = manager;
        this.timestamp = timestamp;
        this.createAuth = createAuth;
    }

    @Override
    public final void onFinish() {
        // Only a strictly later change stops the check, so a change in the same millisecond as the
        // scheduling still lets it run. For example, a check scheduled at 1000 stops when
        // lastStateChange is 1150.
        if (this.manager.lastStateChange > this.timestamp) {
            AppLogger.info("State changed after scheduling");
        }
        else {
            StateMachine state = this.manager.connState;
            // Re-send path: it needs state 2, wait state 4, an existing request and a live
            // connection, and then calls sendRequest.
            if (!createAuth) {
                if (state.state != 2) {
                    AppLogger.info("State: " + EnumMappings.authStateName(state.state));
                }
                else if (state.waitingState != 4) {
                    AppLogger.info("Wait state: " + state.waitingState);
                }
                else if (this.manager.authRequest == null) {
                    AppLogger.info("No authentication request.");
                }
                else if (!this.manager.isConnected()) {
                    AppLogger.info("Not connected.");
                }
                else {
                    AppLogger.info("Sending request.");
                    this.manager.sendRequest();
                }
            }
            else if (state.state != 2) {
                AppLogger.info("State: " + EnumMappings.authStateName(state.state));
            }
            else if (state.waitingState != 3) {
                AppLogger.info("Wait state: " + state.waitingState);
            }
            else if (this.manager.authRequest != null) {
                AppLogger.info("Already has authentication request.");
            }
            else if (!this.manager.isConnected()) {
                AppLogger.info("Not connected.");
            }
            else {
                AppLogger.info("Sending request.");
                this.manager.sendAuthRequest();
            }
        }
    }
}
