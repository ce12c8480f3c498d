package app.model;

/** A server address: host name and port. */
public final class HostPort {
    public String host;
    public int port;

    public HostPort() {
    }

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
