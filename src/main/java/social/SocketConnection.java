/*
 * Keeps a TCP or TLS connection to one host and port open, exchanging packets framed by a 4-byte
 * big-endian length. The Receiver loop connects, retrying every second on failure, and starts a
 * fresh Sender on each new output stream. It then reads frames and hands each complete body to the
 * data listener, tearing down and reconnecting when the connection ends. The Sender drains a queue
 * of byte arrays only while the state is exactly connected. Both share the lock and the state
 * bits, wake each other with notifyAll, and report state changes to listeners on the libGDX
 * application thread.
 */
package social;

import android.os.Build;
import app.compat.EnumMappings;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.GdxRuntimeException;

import app.model.AppLogger;
import app.model.HostPort;

import socket.SocketConnectionBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SocketConnection extends SocketConnectionBase {
    /**
     * Host and port dialed on every connect attempt. A null endpoint only changes the log prefix
     * in the constructor, but the Receiver dereferences it when connecting.
     */
    public final HostPort endpoint;
    // 1: TCP, 2: SSL
    public final int connType;

    /**
     * Guards state, the listener list, dataListener, the Sender queue and the sender field. It is
     * also the monitor both threads wait on.
     */
    public final Object lock;
    // 1: stopped; otherwise bit flags 2 = disconnected, 4 = connected, 8 = receiver paused
    public volatile int state;
    /**
     * Replaced by the Receiver with a new Sender on each successful connect. On teardown it is
     * flagged stopped and set to null.
     */
    public Sender sender;
    public Receiver receiver;
    /**
     * Copied under the lock before each notification, so listeners run without holding the lock
     * and list changes made during delivery do not affect that round.
     */
    public List<StateListener> stateListeners;
    /**
     * Read under the lock but called outside it, on the Receiver thread, once per complete packet.
     */
    public DataListener dataListener;
    public final String logPrefix;

    /**
     * Starts in state 1 (stopped). The endpoint null check comes first, so a null endpoint accepts
     * any connType; otherwise a connType other than 1 or 2 throws IllegalStateException.
     */
    public SocketConnection( HostPort endpoint, int connType ) {
        this.endpoint = endpoint; this.connType = connType;

        this.state = 1;
        this.lock = new Object();
        this.stateListeners = new ArrayList<>();

        if( endpoint == null ) logPrefix = "[null]. ";
        else if( connType == 1 ) logPrefix = "tcp://" + endpoint.host + ":" + endpoint.port + ". ";
        else if( connType == 2 ) logPrefix = "ssl://" + endpoint.host + ":" + endpoint.port + ". ";
        else throw new IllegalStateException( "ConnType: ".concat( EnumMappings.transportName( connType ) ) );
    }

    /**
     * The listener is read under the lock but invoked after releasing it, so the lock is not held
     * while the listener runs. With no listener the packet is dropped.
     */
    public static void dispatchData( SocketConnection _this, final byte[] data ) {
        DataListener dataListener;

        synchronized( _this.lock ) {
            dataListener = _this.dataListener;
        }

        if( dataListener != null ) dataListener.onData( data );
    }

    /**
     * Every change is logged, but nothing is posted when no listener is registered. Otherwise the
     * snapshot is delivered later on the application thread, so this returns before any listener
     * runs.
     */
    public final void notifyState( final ConnectionState connectionState ) {
		AppLogger.debug(logPrefix + "State: " + connectionState);
        List<StateListener> list;
        synchronized( lock ) {
            if( stateListeners.isEmpty() ) return;
            list = new ArrayList<>( stateListeners );
        }

	    Gdx.app.postRunnable( new Runnable() { @Override public void run() {
		    for (StateListener listener : list) listener.onStateChanged(connectionState);
	    } } );
	}

    /**
     * Writes queued packets for one connection to its output stream, each preceded by its length;
     * the Receiver creates and starts one per connection.
     */
    public final class Sender implements Runnable {
        public final OutputStream output;
        /**
         * Set by the Receiver under the lock when its connection ends.
         */
        public boolean stopped;
	    /**
	     * Packets are removed from the front under the lock, so they go out in queue order.
	     */
	    public final ArrayList queue;

        public Sender( OutputStream output ) {
            this.output = output;
            this.queue = new ArrayList();
        }

        @Override
        public final void run() {
            AppLogger.debug(logPrefix + "Sender started");

            while( (stopped == false) ) {
	            byte[] data;
                synchronized( lock ) {
                    // Rechecked under the lock on every pass, so a stop ends the thread before any
                    // pending packet is written.
                    if( (state == 1) || stopped ) break;

                    // wait while not connected or nothing is queued
                    if( (state != 4) || (queue.isEmpty()) ) {
                        // The wait releases the lock. After waking, state and queue are rechecked,
                        // because notifyAll also fires for changes that leave nothing to send.
                        try { lock.wait(); } catch( InterruptedException e ) { e.printStackTrace(); }
                        if( stopped ) break;
                        if( (state != 4) || (queue.isEmpty()) ) continue;
                    }

                    // The packet is taken while the lock is held, and the write below runs without
                    // it so a slow write does not block the Receiver.
                    data = (byte[])queue.remove( 0 );
                }

                // an empty packet stops the sender
                if( data.length == 0 ) { AppLogger.info(logPrefix + "PNC. poison pill. bailing out"); break; }

                // 4-byte big-endian length header
	            final byte[] H = {
			            (byte) (data.length >>> 24),
			            (byte) (data.length >>> 16),
			            (byte) (data.length >>> 8),
			            (byte) (data.length >>> 0) };

                try {
	                // Example: a 300-byte packet gets header bytes 0, 0, 1, 44, since 300 = 1 *
	                // 256 + 44.
	                output.write(H);
                    output.write( data );
                    output.flush();
                }
                catch( IOException e ) {
                    // A failed write loses that packet but does not end the loop. Marking the
                    // state disconnected makes the Receiver leave its read loop, and its teardown
                    // then stops this Sender.
                    AppLogger.info(logPrefix + "IOException: " + e.getMessage());

                    boolean notify;
                    synchronized( lock ) {
                        // notify disconnect
                        notify = (state != 1) && ((state & 2) != 2);

                        // signal disconnect
                        if( notify ) { state |= 2; lock.notifyAll(); }
                    }

                    if( notify ) notifyState( ConnectionState.DISCONNECTED );
                }
            }

            AppLogger.debug(logPrefix + "Sender finished");
        }
    }

    /**
     * Runs the connection lifecycle in a loop: connect, start a Sender, read frames, tear down,
     * and repeat until state is exactly 1.
     */
    public final class Receiver implements Runnable {
        @Override @SuppressWarnings( "ConstantConditions" )
        public final void run() {
            AppLogger.debug(logPrefix + "Started");

            for(; ;) {
                boolean notify;

                synchronized( lock ) {
                    // Only exactly 1 ends the thread; any other state reconnects after every
                    // disconnect or failed attempt.
                    if( state == 1 ) break;

                    // While the pause bit is set, no connection is attempted; the thread waits
                    // untimed until notified.
                    if( (state & 8) == 8 ) {
                        try { lock.wait(); } catch( InterruptedException e ) { e.printStackTrace(); }
                        continue;
                    }

                    // notify disconnect
                    notify = (state & 4) == 4;

                    // signal connect start
                    if( notify ) { state &= ~4; }

                    // Signal disconnected while connecting
                    if( (state & 2) != 2 ) {
                        // Setting bit 2 keeps any Sender parked, since it sends only when state is
                        // exactly 4.
                        state |= 2;
                        lock.notifyAll();
                    }
                }

                if( notify ) notifyState( ConnectionState.DISCONNECTED );

                Socket socket = null;
                SSLSocket secureSocket = null;
	            InputStream receiverIn = null;
                OutputStream receiverOut = null;

                try {
                    if( connType != 2 ) {
                        // Create a new Socket instance and connect to host
                        SocketHints socketOptions = new SocketHints();
                        // A one-second read timeout lets blocking reads return regularly, so the
                        // read loop can recheck the stop and pause bits.
                        socketOptions.socketTimeout = 1000;

                        // libGDX reports connect errors as GdxRuntimeException, which the catch
                        // below handles.
                        socket = Gdx.net.newClientSocket( Net.Protocol.TCP, endpoint.host, endpoint.port, socketOptions );

                        receiverIn = socket.getInputStream();
                        receiverOut = socket.getOutputStream();
                    } else {
                        secureSocket = (SSLSocket)((SSLSocketFactory)SSLSocketFactory.getDefault()).createSocket( endpoint.host, endpoint.port );
                        // Setting the identification algorithm to HTTPS makes the handshake check
                        // the certificate against the host name; this is applied only on API level
                        // 24 and above.
                        if( Build.VERSION.SDK_INT >= 24 ) {
                            SSLParameters sslParams = secureSocket.getSSLParameters();
                            sslParams.setEndpointIdentificationAlgorithm( "HTTPS" );
                            secureSocket.setSSLParameters( sslParams );
                        }
                        // Same one-second read timeout as the TCP path.
                        secureSocket.setSoTimeout( 1000 );

                        receiverIn = secureSocket.getInputStream();
                        receiverOut = secureSocket.getOutputStream();
                    }
                } catch( GdxRuntimeException | IOException e ) {
                    // A failed connect leaves the socket or stream variables null, which the check
                    // below treats as a failed attempt.
                    AppLogger.warn(logPrefix + "Socket connect exception: " + e.getMessage() );
                    e.printStackTrace();
                }

                // Sleep for a while if connection attempt failed
                if( ((socket == null) && (secureSocket == null)) || (receiverIn == null) || (receiverOut == null) ) {
                    AppLogger.debug(logPrefix + "Failed to connect");
                    // Releases a socket that opened but did not yield both streams.
                    if( socket != null ) socket.dispose();
                    if( secureSocket != null ) {
                        try { secureSocket.close(); } catch( IOException e ) { e.printStackTrace(); }
                    }

                    // Waits one second between attempts, then rechecks the stop and pause bits at
                    // the top of the loop.
                    try { Thread.sleep( 1000 ); } catch( InterruptedException e ) { e.printStackTrace(); }
                    continue; 
                }

                AppLogger.debug(logPrefix + "Connected");

	            // Initialize Sender
	            sender = new Sender( receiverOut );
                // Created before taking the lock, but started inside it only after the state reads
                // connected.
                Thread senderThread = (sender != null) ? new Thread( sender ) : null;
                synchronized( lock ) {
                    // A stop that arrives during connecting closes the new socket and ends the
                    // Receiver without starting the Sender or reporting CONNECTED.
                    if( state == 1 ) {
	                    if( socket != null ) socket.dispose();
	                    if( secureSocket != null ) {
		                    try { secureSocket.close(); } catch( IOException e ) { e.printStackTrace(); }
	                    }
	                    break;
                    }
                    // Signal connected
                    state &= ~2; state |= 4;
                    // Clears bit 2 and sets bit 4: state 2 becomes 4, and 10 (paused) becomes 12.
                    // The notifyAll wakes the Sender.
                    lock.notifyAll();

                    // Start Sender
	                if( senderThread != null ) senderThread.start();
                }

                notifyState( ConnectionState.CONNECTED );

                // read length-prefixed packets
                byte[] H = new byte[ 4 ];
                // Counts header bytes received so far for the current frame.
                int hlen = 0;
                byte[] data = null;
                // dlen is the body length taken from the header and is zero while a header is
                // expected; dread counts body bytes received so far.
                int dlen = 0, dread = 0;
                // Labelled so the pause timeout can leave this loop from inside the nested block.
                loop:
                while( true ) {
                    synchronized( lock ) {
                        // stopped or disconnected
                        if( (state == 1) || ((state & 2) == 2) ) break;

                        // While connected and paused, the socket stays open but nothing is read;
                        // each wait lasts at most five minutes (300000 ms).
                        if( (state & 8) == 8 ) {
                            try {
                                long pncT = 60 * 5 * 1000L;
                                AppLogger.info(logPrefix + "PNC. Receiver. Pausing max " + pncT + " ms");
                                long t0 = System.currentTimeMillis();
                                lock.wait(pncT);
                                long d = System.currentTimeMillis() - t0;
                                AppLogger.info(logPrefix + "PNC. Receiver. Awaken after " + (d) + " ms");

                                // A wait that lasts the full five minutes ends this connection. An
                                // earlier wake, for example after 1200 ms, returns to the top and
                                // rechecks the state.
                                if( d >= pncT ) {
                                    AppLogger.warn(logPrefix + "Paused for " + (((float)d)/1000.f) + " sec. Disconnecting.");
                                    break loop; // so the socket gets closed
                                }
                            } catch( InterruptedException e ) { e.printStackTrace(); } catch( Exception e ) { AppLogger.warn( logPrefix + "Paused sock exception: " + e.getMessage() ); }
                            continue;
                        }

                        // Any other state without bit 4, such as 0, ends this connection.
                        if( (state & 4) != 4 ) { AppLogger.warn( "Invalid state: " + state ); break; }
                    }

                    // read the header, then the packet body
                    try {
                        int x;
                        // Zero dlen means the header is still being read; otherwise the body is.
                        if( dlen == 0 ) {
                            // a read timeout keeps the header bytes read so far
                            try { x = receiverIn.read( H, hlen, H.length-hlen ); }
                            catch( SocketTimeoutException e ) { continue; }

                            // A return of -1 means the peer closed the stream.
                            if( x == -1 ) { AppLogger.debug(logPrefix + "Disconnected"); break; } else if( x > 0 ) {
	                            hlen += x;
                                if( hlen == H.length ) {
                                    // ByteBuffer reads big-endian by default, matching the
                                    // Sender's header, so bytes 0, 0, 1, 44 give 300.
                                    dlen = ByteBuffer.wrap(H).getInt(); hlen = 0;
                                    // Zero or negative lengths end the connection; a header whose
                                    // top bit is set reads as negative.
                                    if( dlen <= 0 ) { AppLogger.error(logPrefix + "Invalid data size (" + dlen + ")"); break; }

                                    // the buffer grows as the packet body arrives
                                    data = new byte[ Math.min( dlen, 8192 ) ];
                                    // Each packet gets a new array, so the array handed to the
                                    // listener is never reused for later data.
                                    dread = 0;
                                }
                            }
                        } else {
                            // A full buffer short of dlen doubles, capped at dlen; for dlen 20000
                            // it grows 8192, 16384, 20000. The long arithmetic keeps the doubling
                            // from overflowing int.
                            if( dread == data.length ) data = Arrays.copyOf( data, (int)Math.min( (long)dlen, 2L * data.length ) );
                            try { x = receiverIn.read( data, dread, data.length-dread ); }
                            catch( SocketTimeoutException e ) { continue; }

                            if( x == -1 ) { AppLogger.debug(logPrefix + "Disconnected"); break; }
                            else if( x > 0 ) {
                                dread += x;
                                // A complete body is dispatched and both counters are reset, so
                                // the next read starts a new header.
                                if( dread == dlen ) {
                                    // hand the complete packet to the data listener
                                    dispatchData( SocketConnection.this, data );
                                    dlen = dread = 0;
                                }
                            }
                        }
                    } catch( IOException e ) { AppLogger.info(logPrefix + "Sock IOException: " + e.getMessage() ); break; }
                    catch( Exception e ) { AppLogger.warn(logPrefix + "Sock Exception: " + e.getMessage() ); break; }
                }

                // Signal disconnect
                synchronized( lock ) {
                    // After a stop, state stays exactly 1 and no DISCONNECTED is reported.
                    if( state == 1 ) {
                        notify = false;
                    } else {
                        // notify disconnect
                        notify = (state & 4) == 4;

                        // signal disconnect
                        if( notify ) { state &= ~4; }

                        // signal disconnect
                        if( (state & 2) != 2 ) { state |= 2; }
                    }

                    // kill sender
	                if( sender != null ) {
		                // Flagging the Sender stopped and then calling notifyAll wakes it from its
		                // wait so its thread exits.
		                sender.stopped = true;
		                sender = null;
	                }

                    lock.notifyAll();
                }

                if( notify ) notifyState( ConnectionState.DISCONNECTED );

                // shut down socket
	            if( socket != null ) socket.dispose();
	            // The TLS socket is closed directly, since only the TCP path goes through libGDX's
	            // dispose.
	            if( secureSocket != null ) {
		            try { secureSocket.close(); } catch( IOException e ) { e.printStackTrace(); }
	            }
            } // for(;;)

            // Reached only when state was exactly 1 at one of the checks.
            AppLogger.debug(logPrefix + "Finished");
        }
    }

}
