/*
 * Carries length-prefixed byte frames over one BluetoothSocket as a Transport. An outgoing link
 * calls connect(), which runs a blocking ConnectTask; an accepted socket that is already connected
 * starts its streams in the constructor. Once connected, a ReadThread and a WriteThread move
 * frames in each direction. Every thread reports back through a MessageHandler on the main looper,
 * which decodes frames with Codec and posts the results to the libGDX thread. The threads
 * coordinate through one lock, and open() tears everything down; the end of either stream thread
 * also triggers that teardown.
 */
package bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Gdx;

import codec.Codec;
import com.badlogic.gdx.utils.JsonValue;

import app.model.AppLogger;

import app.p2p.MessageDispatcher;
import app.p2p.StateNotifier;
import app.p2p.SyncMessage;
import app.p2p.Transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public final class BluetoothConnection extends Transport {

    /**
     * Values for state, which this class changes only through setState.
     */
    private static final int STATE_CLOSED = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    /**
     * What codes that the worker threads post to the MessageHandler.
     */
    private static final int MSG_CONNECT_FINISHED = 1;
    private static final int MSG_READ_FINISHED = 2;
    private static final int MSG_WRITE_FINISHED = 3;
    private static final int MSG_DATA_READ = 4;
    private static final int MSG_DATA_WRITTEN = 5;

    /**
     * Upper bound on a frame's first read buffer; larger frames grow it by doubling.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    /**
     * Runs on the main looper, so every worker-thread report is handled on one thread in the order
     * it was posted. The weak reference lets a connection be collected while messages are still
     * queued; such messages are then dropped.
     */
    public static final class MessageHandler extends Handler {

        public final WeakReference<BluetoothConnection> ownerRef;

        public MessageHandler(Looper looper, BluetoothConnection owner) {
            super(looper);

            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final BluetoothConnection connection = ownerRef.get();
            if (connection == null) {
                return;
            }

            switch (msg.what) {
            // A connection closed while connecting only releases a socket the task did manage to
            // connect. One still connecting starts its streams on success, or tears down on
            // failure.
            case MSG_CONNECT_FINISHED: {
                BluetoothSocket bluetoothSocket = connection.socket;
                if (connection.state == STATE_CLOSED) {
                    if (bluetoothSocket.isConnected()) {
                        try {
                            bluetoothSocket.close();
                        }
                        catch (IOException ignored) {
                        }
                    }
                }
                else if (connection.state == STATE_CONNECTING) {
                    if (bluetoothSocket.isConnected()) {
                        connection.startStreams();
                    }
                    else {
                        connection.open();
                    }
                }
                break;
            }
            // A stream thread that ends through end of stream, an error or its closed flag tears
            // down the whole connection. When open() itself stopped the threads the state is
            // already closed, so nothing repeats.
            case MSG_READ_FINISHED:
                if (connection.state != STATE_CLOSED) {
                    connection.open();
                }
                break;
            case MSG_WRITE_FINISHED:
                if (connection.state != STATE_CLOSED) {
                    connection.open();
                }
                break;
            // A complete frame from ReadThread is parsed to JSON, decoded to a SyncMessage and
            // dispatched on the libGDX thread. Frames that arrive after close are dropped, and a
            // parse or decode failure is only logged.
            case MSG_DATA_READ:
                byte[] package0 = (byte[]) msg.obj;

                if (connection.state != STATE_CLOSED) {
                    JsonValue reader = Codec.parse(package0);
                    if (reader == null) {
                        AppLogger.error("Failed to parse data!");
                    }
                    else {
                        AppLogger.debug("Recv: " + reader);

                        SyncMessage message = Codec.decodeMessage(reader);
                        if (message != null) {
                            AppLogger.debug("P2PMessage: " + message);
                            Gdx.app.postRunnable(new MessageDispatcher(connection, message));
                        }
                        else {
                            AppLogger.error("Failed to parse json");
                        }
                    }
                }
                break;
            // Sent frames are parsed again so a StateNotifier for the decoded message can run on
            // the libGDX thread; frames that do not decode are skipped without a log.
            case MSG_DATA_WRITTEN:
                byte[] package1 = (byte[]) msg.obj;

                if (connection.state != STATE_CLOSED) {
                    JsonValue reader = Codec.parse(package1);
                    if (reader == null) {
                        AppLogger.error("Failed to parse data!");
                    }
                    else {
                        AppLogger.debug("Sent: " + reader);

                        SyncMessage message = Codec.decodeMessage(reader);
                        if (message != null) {
                            AppLogger.debug("Size: " + package1.length);
                            Gdx.app.postRunnable(new StateNotifier(connection, message));
                        }
                    }
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * Runs the blocking socket.connect() off the main thread; a failed connect is detected
     * afterwards from isConnected rather than from the exception.
     */
    public final class ConnectTask implements Runnable {

        /**
         * Set by open() or connect() to tell the task its result is no longer wanted; a cancelled
         * task closes the socket even if it connected.
         */
        public boolean cancelled;

        @Override
        public void run() {
            try {
                if (!socket.isConnected()) {
                    socket.connect();
                }
            }
            catch (IOException e) {
                // A failed connect is handled below by checking the socket state.
            }

            synchronized (lock) {
                if (cancelled || !socket.isConnected()) {
                    try {
                        socket.close();
                    }
                    catch (IOException e) {
                        // Nothing left to do when closing fails.
                    }
                }

                // Clears the field only if no newer task has replaced this one in the meantime.
                if (connector == this) {
                    connector = null;
                }
            }

            // Posted in every case, so the handler always decides between starting streams and
            // tearing down.
            handler.obtainMessage(MSG_CONNECT_FINISHED).sendToTarget();
        }

    }

    /**
     * Reads frames as a two-state machine. State 0 fills the 4-byte length prefix and state 1
     * fills the body; index counts the bytes filled so far, so a partial read resumes where it
     * stopped.
     */
    public final class ReadThread implements Runnable {

        public final InputStream input;

        /**
         * Set by open() and checked only between reads, so a blocked read ends when open() closes
         * the socket and the read throws.
         */
        public boolean closed;

        public ReadThread(InputStream input) {
            super();

            this.input = input;
        }

        @Override
        public void run() {
            int state = 0;
            int index = 0;
            byte[] prefix = new byte[4];
            byte[] data = null;
            int total = 0;

            while (true) {
                synchronized (lock) {
                    if (closed) {
                        break;
                    }
                }

                try {
                    if (state == 0) {
                        int read = input.read(prefix, index, prefix.length - index);
                        if (read == -1) {
                            break;
                        }
                        else {
                            if (read > 0) {
                                index += read;
                                if (index == prefix.length) {
                                    total = Codec.readLength(prefix);
                                    // A length of zero or less ends the reader; otherwise the body
                                    // buffer starts at no more than READ_CHUNK_SIZE bytes.
                                    if (total > 0) {
                                        state = 1;
                                        index = 0;
                                        data = new byte[Math.min(total, READ_CHUNK_SIZE)];
                                    }
                                    else {
                                        // An invalid length prefix ends the connection.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else if (state == 1) {
                        // A full buffer grows to twice its size, capped at total and computed in
                        // long to avoid int overflow. For a total of 20000 the buffer goes 8192,
                        // then 16384, then 20000, so the delivered array is exactly total bytes
                        // long.
                        if (index == data.length) {
                            data = Arrays.copyOf(data, (int) Math.min((long) total, 2L * data.length));
                        }
                        int read = input.read(data, index, data.length - index);
                        if (read == -1) {
                            break;
                        }
                        else {
                            if (read > 0) {
                                index += read;
                                if (index == total) {
                                    // The array is handed to the main thread and data is set to
                                    // null, so the next frame gets a fresh buffer and the
                                    // delivered array is never written again.
                                    handler.obtainMessage(MSG_DATA_READ, data).sendToTarget();

                                    state = 0;
                                    index = 0;
                                    data = null;
                                    total = 0;
                                }
                            }
                        }
                    }
                }
                catch (IOException e) {
                    break;
                }
            }

            try {
                input.close();
            }
            catch (IOException ignored) {
            }

            // Reported after the stream is closed, whatever ended the loop.
            handler.obtainMessage(MSG_READ_FINISHED).sendToTarget();
        }

    }

    /**
     * Takes byte arrays from queue and writes each one as a 4-byte length followed by the bytes,
     * waiting on lock while the queue is empty.
     */
    public final class WriteThread implements Runnable {

        public final OutputStream output;

        /**
         * Filled by sendBytes and drained here, both while holding lock.
         */
        public final ArrayList<byte[]> queue; // NOTE: Accessed from multiple threads
        public boolean closed;

        public WriteThread(OutputStream output) {
            super();

            this.output = output;
            this.queue = new ArrayList<>();
        }

        @Override
        public void run() {
            loop:
            while (!closed) {
                byte[] prefix = null;
                byte[] data = null;

                synchronized (lock) {
                    if (closed) break loop;
                    if (queue.isEmpty()) {
                        try {
                            // Woken by sendBytes after it queues data, or by open() after it sets
                            // closed. After waking, closed is checked before the queue, and an
                            // empty queue loops back to wait.
                            lock.wait();
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (closed) {
                            break loop;
                        }

                        if (queue.isEmpty()) {
                            continue loop;
                        }
                    }

                    data = queue.remove(0);
                }

                // An empty array acts as a stop marker and ends the writer.
                if (data.length == 0) {
                    break loop;
                }

                try {
                    int total = data.length;

                    // Big-endian length: a 300-byte frame gets the prefix 0, 0, 1, 44.
                    prefix = new byte[] {
                        (byte) (total >>> 24),
                        (byte) (total >>> 16),
                        (byte) (total >>> 8),
                        (byte) (total >>> 0)
                    };

                    output.write(prefix);

                    output.write(data);

                    output.flush();

                    // Reports the sent frame to the handler, which may post a StateNotifier for
                    // it.
                    handler.obtainMessage(MSG_DATA_WRITTEN, data).sendToTarget();
                }
                catch (IOException e) {
                    // A failed write drops this package; the loop goes on.
                }
            }

            try {
                output.close();
            }
            catch (IOException ignored) {
            }

            // Lets the handler tear down the connection unless it is already closed.
            handler.obtainMessage(MSG_WRITE_FINISHED).sendToTarget();
        }

    }

    /**
     * Held while open() and connect() change state, while the threads check their closed flags,
     * and around the write queue; WriteThread also waits on it.
     */
    public final Object lock = new Object(); // Lock for stuff in this context.
    public final String logTag;
    public final BluetoothSocket socket;

    public final MessageHandler handler;

    public WriteThread writer;
    public ReadThread reader;
    public ConnectTask connector;

    /**
     * server is passed to the base class, and toString reports it as incoming. A socket that is
     * already connected starts streaming at once; any other waits for connect().
     */
    public BluetoothConnection(BluetoothSocket socket, boolean server) {
        super(server);

        this.logTag = socket.getRemoteDevice().toString() + ". ";

        this.socket = socket;
        // Bound to the main looper, so results are processed on the main thread whichever thread
        // builds the connection.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);

        if (socket.isConnected()) {
            startStreams();
        }
    }

    @Override
    public String toString() {
        BluetoothSocket socket = this.socket;
        return BluetoothConnection.class.getSimpleName() + "[address=" + socket.getRemoteDevice().getAddress() + ",name=" + socket.getRemoteDevice().getName() + ",incoming=" + isServer + "]";
    }

    /**
     * Tears the connection down: it cancels a pending connect, flags both threads closed, wakes a
     * waiting writer, marks the state closed and closes the socket, which also unblocks a pending
     * read or connect. Once the state is closed, further calls do nothing.
     */
    @Override
    public void open() {
        synchronized (lock) {
            if (state != STATE_CLOSED) {
                if (connector != null) {
                    connector.cancelled = true;
                    connector = null;
                }

                if (writer != null) {
                    writer.closed = true;
                    writer = null;
                }

                if (reader != null) {
                    reader.closed = true;
                    reader = null;
                }

                lock.notifyAll();

                setState(STATE_CLOSED);
                try {
                    socket.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void close() {
        // Delegates to open(), which performs the teardown.
        open();
    }

    /**
     * Only queues the data, so true means the writer will take it, not that it was sent. Returns
     * false when not connected, when there is no writer, or for null data; an empty array would
     * stop the writer.
     */
    @Override
    public boolean sendBytes(byte[] data) {
        synchronized (lock) {
            if (state != STATE_CONNECTED) {
                return false;
            }

            if (writer == null) {
                return false;
            }

            if (data == null) {
                return false;
            }

            writer.queue.add(data);
            lock.notifyAll();
        }

        return true;
    }

    /**
     * Starts a ConnectTask only from the closed state; a connecting or connected link ignores the
     * call. The state is set to connecting before the thread starts, so the finish message finds
     * it.
     */
    public void connect() {
        synchronized (lock) {
            switch (state) {
            case STATE_CLOSED:
                if (connector != null) {
                    connector.cancelled = true;
                }

                setState(STATE_CONNECTING);
                connector = new ConnectTask();

                new Thread(connector).start();
                break;
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                break;
            }
        }
    }

    /**
     * Called from the constructor or by the handler on the main thread. If either stream cannot be
     * obtained, the state becomes connecting with no threads; otherwise both threads start and the
     * state becomes connected.
     */
    public void startStreams() {
        BluetoothSocket socket = this.socket;
        InputStream input = null;
        try {
            input = (socket != null) ? socket.getInputStream() : null;
        }
        catch (IOException ignored) {
        }

        OutputStream output = null;
        try {
            output = (socket != null) ? socket.getOutputStream() : null;
        }
        catch (IOException ignored) {
        }

        if ((input == null) || (output == null)) {
            setState(STATE_CONNECTING);
        }
        else {
            this.writer = new WriteThread(output);
            this.reader = new ReadThread(input);

            new Thread(writer).start();
            new Thread(reader).start();

            setState(STATE_CONNECTED);
        }
    }

}
