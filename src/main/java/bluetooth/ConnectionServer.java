/*
 * Accepts incoming Bluetooth RFCOMM connections on a background AcceptThread and reports each
 * result to the listeners on the Android main thread. reset clears acceptThread before closing the
 * old thread, so that thread's finish no longer sees itself as current. Accepted sockets, and the
 * final closed or failed outcome, are posted through handler. Each dispatch walks a copy of the
 * listener list, so a listener may remove itself during its callback.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The listening side of nearby play: an RFCOMM server socket whose accept loop hands every incoming
 * socket to the listeners on the main thread.
 */
public final class ConnectionServer {

    /** The service that both sides use: DeviceEntry connects to what AcceptThread listens on. */
    public static final String SERVICE_NAME = "NearbyGame";
    public static final UUID SERVICE_UUID = UUID.fromString("cda0f186-540f-46d3-8d52-bbf02a15074b");

    public interface ServerListener {
        void onConnectionAccepted(BluetoothSocket socket);

        void onListenFailed();

        void onListenClosed();
    }

    public final BluetoothAdapter adapter;
    public final ArrayList<ServerListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread, even when the
     * accept thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because reset writes it from one thread while the accept thread reads it in finish.
     */
    public volatile AcceptThread acceptThread;
    /**
     * Set once the server socket exists; finish clears it only when no other thread has become
     * current.
     */
    public volatile boolean acceptingConnections;

    public ConnectionServer(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    /** Stops listening; a new AcceptThread may be started afterwards. */
    public void reset() {
        AcceptThread thread = acceptThread;
        // Clearing the field first means the closing thread's finish sets acceptingConnections to
        // false, unless a newer thread has been stored by then.
        acceptThread = null;
        if (thread != null) {
            thread.close();
        }
    }

    public final class AcceptThread extends Thread {
        public volatile boolean closed;
        public BluetoothServerSocket serverSocket;

        @Override
        public void run() {
            BluetoothServerSocket socket;
            try {
                // Failure here, whether an I/O error or a missing Bluetooth permission, is
                // reported as onListenFailed.
                socket = adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
            } catch (IOException | SecurityException e) {
                finish(false);
                return;
            }
            // This block shares the lock with close(). If close ran first, closed is set and the
            // new socket is closed here. If close runs later, it finds serverSocket and closes it,
            // which makes accept throw.
            synchronized (this) {
                serverSocket = socket;
                if (closed) {
                    closeSocket();
                    // A reset that raced with startup counts as a normal close, not as a failure.
                    finish(true);
                    return;
                }
            }
            acceptingConnections = true;
            while (true) {
                final BluetoothSocket accepted;
                try {
                    // accept blocks; closing the server socket from close() makes it throw, which
                    // is how the loop ends.
                    accepted = socket.accept();
                } catch (IOException e) {
                    // The closed flag separates a reset, which gives onListenClosed, from a real
                    // error, which gives onListenFailed.
                    finish(closed);
                    return;
                }
                // Each accepted socket is posted separately, and the loop goes straight back to
                // accept more.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ServerListener listener : new ArrayList<>(listeners)) {
                            listener.onConnectionAccepted(accepted);
                        }
                    }
                });
            }
        }

        public synchronized void close() {
            closed = true;
            closeSocket();
        }

        private void closeSocket() {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void finish(final boolean closedByReset) {
            closeSocket();
            if (acceptThread == this) {
                acceptThread = null;
            }
            if (acceptThread == null) {
                acceptingConnections = false;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ServerListener listener : new ArrayList<>(listeners)) {
                        if (closedByReset) {
                            listener.onListenClosed();
                        } else {
                            listener.onListenFailed();
                        }
                    }
                }
            });
        }
    }
}
