package multiplayer;

import app.connection.Connection;
import app.model.HostPort;
import app.net.ConnectionHub;

/** The hub of one Connection: what the hub receives goes to that connection's hooks. */
public final class MultiplayerConnection extends ConnectionHub {
    public final Connection dispatcher;

    public MultiplayerConnection(Connection dispatcher, HostPort endpoint, int connType) {
        super(endpoint, connType);
        this.dispatcher = dispatcher;
    }
}
