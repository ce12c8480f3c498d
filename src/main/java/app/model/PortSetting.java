package app.model;

/** One entry of a server's "ports" list: the port and the connection type it serves. */
public final class PortSetting {
    public int port;
    public int type;
}
