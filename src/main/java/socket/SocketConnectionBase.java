package socket;

/**
 * Base of the length-prefixed socket connection (social.SocketConnection): the states it reports
 * and the two listener kinds that its users implement.
 */
public abstract class SocketConnectionBase {

    /** Reported states; names as in ProtocolNames.getConnectionStateName. */
    public enum ConnectionState {
        CLOSED, DISCONNECTED, CONNECTED
    }

    /** Told of every state change, on the app thread. */
    public interface StateListener {
        void onStateChanged(ConnectionState state);
    }

    /** Receives each complete frame body, on the receiver thread. */
    public interface DataListener {
        void onData(byte[] data);
    }
}
