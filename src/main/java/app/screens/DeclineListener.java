/*
 * Timer callback that logs and then closes the peer-to-peer transport it was built with when its
 * timer finishes. A null transport is skipped.
 */
package app.screens;

import app.model.AppLogger;
import app.model.Timer;
import app.p2p.Transport;

public final class DeclineListener implements Timer.Listener {
    public final Transport transport;

    public DeclineListener(Transport transport) {
        this.transport = transport;
    }

    @Override
    public final void onFinish() {
        AppLogger.debug("Closing p2p connection for declined challenge");
        Transport transport = this.transport;
        if (transport != null) {
            transport.close();
        }
    }
}
