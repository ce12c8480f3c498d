/*
 * Has no fields of its own; only the inherited SyncMessage write and read run, with type number 1.
 */
package app.net.message;

import app.p2p.SyncMessage;

public final class HeartbeatMessage extends SyncMessage {
    public HeartbeatMessage() {
        super(1);
    }
}
