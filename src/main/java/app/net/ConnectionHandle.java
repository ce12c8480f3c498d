package app.net;

import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.model.Environment2;
import app.model.HostPort;
import app.jalnerex.AppState;
import social.SocketConnection;
import socket.SocketConnectionBase;

import java.util.ArrayList;

/**
 * Thread-safe handle around a {@link SocketConnection}.
 *
 * <p>{@code open()} starts the receiver thread, {@code sendData()} queues outgoing data,
 * {@code pause()} and {@code resume()} toggle the paused flag, {@code close()} shuts it down.
 */
public final class ConnectionHandle {

    /** Underlying socket connection. */
    public final SocketConnection connection;

    /**
     * Builds the socket connection for the target and passes retries through unchanged; the
     * receiver thread is not started until open().
     */
    public ConnectionHandle(HostPort target, int retries) {
        DeviceInfoProvider provider = (DeviceInfoProvider) AppState.getPlatformHelper();
        connection = new SocketConnection(target, retries);
    }

    // ── External API ────────────────────────────────────────────

    /** Starts the receiver thread. Only logs a warning if the connection is already opened. */
    public final void open() {
        if (connection == null) {
            return;
        }
        synchronized (connection.lock) {
            // State 1 is the closed state. open() proceeds only from it, so calling it on an open
            // or paused handle just logs a warning.
            if (connection.state != 1) {
                AppLogger.warn(connection.logPrefix + "Already opened");
                return;
            }
            // The state is set while the lock is held, before the thread starts, so a second
            // open() waiting on the lock sees a state other than 1 and returns.
            connection.state = 2;
            connection.receiver = connection.new Receiver();
            Environment2 platform = AppState.getPlatformHelper();
            SocketConnection.Receiver receiver = connection.receiver;
            DeviceInfoProvider provider = (DeviceInfoProvider) platform;
            // Only one receiver thread is started per open(); close() drops the reference.
            Thread thread = receiver != null ? new Thread(receiver) : null;
            if (thread != null) {
                thread.start();
            }
        }
    }

    /**
     * Sends data to the remote end.
     * Queues the data in the Sender's buffer and wakes the waiting threads.
     *
     * @param data raw bytes to transmit
     * @return true if data was queued, false otherwise
     */
    public final boolean sendData(byte[] data) {
        if (connection == null) {
            AppLogger.info("SC. sendData. no connection");
            return false;
        }
        boolean queued = false;
        synchronized (connection.lock) {
            // Nothing is queued once closed, and false is returned. A paused connection still
            // accepts data.
            if (connection.state == 1) {
                AppLogger.warn(connection.logPrefix + "PNC. Connection closed");
            } else {
                SocketConnection.Sender sender = connection.sender;
                if (sender == null) {
                    AppLogger.error(connection.logPrefix + "PNC. No sender");
                } else if (data == null) {
                    AppLogger.error(connection.logPrefix + "PNC. Null data");
                } else {
                    sender.queue.add(data);
                    // Wakes every thread waiting on connection.lock so it can see the new queue
                    // entry.
                    connection.lock.notifyAll();
                    queued = true;
                }
            }
        }
        return queued;
    }

    /** Sets the paused flag and wakes the waiting threads. */
    public final void pause() {
        if (connection == null) {
            return;
        }
        synchronized (connection.lock) {
            if (connection.state == 1) {
                AppLogger.warn(connection.logPrefix + "Connection closed");
            } else if ((connection.state & 8) == 8) {
                AppLogger.warn(connection.logPrefix + "Already paused");
            } else {
                AppLogger.debug(connection.logPrefix + "Pausing");
                // OR keeps the other bits set, e.g. state 6 becomes 14.
                connection.state |= 8;
                connection.lock.notifyAll();
            }
        }
    }

    /** Clears the paused flag set by {@link #pause()}. */
    public final void resume() {
        if (connection == null) {
            return;
        }
        synchronized (connection.lock) {
            if (connection.state == 1) {
                AppLogger.warn(connection.logPrefix + "Connection closed");
            } else if ((connection.state & 8) != 8) {
                AppLogger.warn(connection.logPrefix + "Not paused");
            } else {
                AppLogger.debug(connection.logPrefix + "Resuming");
                // Clears only the pause bit, e.g. 14 becomes 6.
                connection.state &= ~8;
                connection.lock.notifyAll();
            }
        }
    }

    /** Registers a state change listener; returns true if it was added. */
    public final boolean addListener(SocketConnectionBase.StateListener l) {
        if (connection == null) {
            return false;
        }
        synchronized (connection.lock) {
            // Null and duplicate listeners are rejected, and the method returns false for them.
            if (l != null && !connection.stateListeners.contains(l)) {
                connection.stateListeners.add(l);
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the single data listener; a null argument is stored as given.
     */
    public final void setStatusListener(SocketConnectionBase.DataListener l) {
        if (connection == null) {
            return;
        }
        synchronized (connection.lock) {
            connection.dataListener = l;
        }
    }

    public final void setListeners(ArrayList<SocketConnectionBase.StateListener> listeners) {
        if (connection == null) {
            return;
        }
        synchronized (connection.lock) {
            if (listeners == null) {
                connection.stateListeners.clear();
            } else {
                // The caller's list object becomes the live listener list, so later addListener()
                // calls add to that same list.
                connection.stateListeners = listeners;
            }
        }
    }

    /**
     * Permanently closes the connection.
     * Notifies state listeners of DISCONNECTED if the connected flag (4) was set.
     * Only logs a warning if the connection is already closed.
     */
    public final void close() {
        if (connection == null) {
            return;
        }
        boolean shouldNotify = false;
        synchronized (connection.lock) {
            if (connection.state == 1) {
                AppLogger.warn(connection.logPrefix + "Already closed");
            } else {
                // The connected bit is read before the state is overwritten with 1, because after
                // that it can no longer be seen.
                shouldNotify = (connection.state & 4) == 4;
                connection.state = 1;
                connection.lock.notifyAll();
                connection.receiver = null;
            }
        }
        // Listeners are notified after the lock is released, so their callbacks run without
        // holding connection.lock.
        if (shouldNotify) {
            connection.notifyState(SocketConnectionBase.ConnectionState.DISCONNECTED);
        }
    }
}
