/*
 * Keeps a multiplayer socket alive with a ping loop and rebuilds it when replies stop. The
 * constructor wires a HubStateListener and a MessageHandler to a new ConnectionHandle; that
 * listener calls start on a CONNECTED state and stop on any other. Each ping is a PingRequest sent
 * as JSON. MessageHandler turns the timestamped reply into a PingResultTask, which schedules the
 * next ping and feeds updatePing. While the socket is live, PingCheckTask resets the connection
 * once pingSentAt is more than 5000 ms old. pingSentAt, pingTask and timeoutTask are the state
 * these classes share.
 */
package app.net;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.messages.MessageType;
import app.model.AppLogger;
import app.model.HostPort;
import app.model.Timer;
import app.scoring.Rating;
import app.jalnerex.AppState;
import game.protocol2.PingRequest;

import multiplayer.MultiplayerConnection;
import app.connection.Connection;

import social.SocketConnection;

public class ConnectionHub {
   public final MessageHandler messageHandler;
   /**
    * Time in milliseconds of the last ping scheduled or sent; 0 after stop, which PingCheckTask
    * reads as no ping outstanding.
    */
   public long pingSentAt;
   /**
    * Last ping in milliseconds given to updatePing; a repeat of the same value is ignored there.
    */
   public long pingValue;
   /**
    * Current rating; the dispatcher is told only when it changes.
    */
   public Rating quality;
   public final HubStateListener stateListener;
   /**
    * Both timers are null while stopped; start, stop and PingResultTask test pingTask for the
    * running state.
    */
   public Timer timeoutTask;
   public Timer pingTask;
   public ConnectionHandle connection;

   public ConnectionHub(HostPort endpoint, int connType) {
      MultiplayerConnection self;
      // The casts require this instance to be a MultiplayerConnection; both listeners keep that
      // reference back to the hub.
      this.stateListener = new HubStateListener(self = (MultiplayerConnection) this);
      this.messageHandler = new MessageHandler(self);
      ConnectionHandle current = this.connection;
      if (current != null) {
         current.close();
      }

      (this.connection = new ConnectionHandle(endpoint, connType)).addListener(this.stateListener);
      // The handle is built here but not opened.
      this.connection.setStatusListener(this.messageHandler);
   }

   /**
    * Maps a ping in milliseconds to a Rating by upper bounds of 120, 300, 600 and 1200: 250 gives
    * Good and 5200 gives VeryPoor. The dispatcher hears only of rating changes, so pings of 150
    * then 280 notify it once.
    */
   public static void updatePing(ConnectionHub hub, long ping) {
      if (hub.pingValue != ping) {
         hub.pingValue = ping;
         AppLogger.verbose("Ping: " + ping + " ms");

         Connection dispatcher = ((MultiplayerConnection) hub).dispatcher;
         Rating rating;
         if (ping <= 120L) {
            rating = Rating.VeryGood;
         } else if (ping <= 300L) {
            rating = Rating.Good;
         } else if (ping <= 600L) {
            rating = Rating.Normal;
         } else if (ping <= 1200L) {
            rating = Rating.Poor;
         } else {
            rating = Rating.VeryPoor;
         }

         if (hub.quality != rating) {
            hub.quality = rating;
            AppLogger.debug("ConnectionQuality: " + rating);
            dispatcher.onConnectionQuality(rating);
         }
      }
   }

   /**
    * Serializes the request as standard JSON with libGDX Json and sends its UTF-8 bytes; returns
    * false when there is no handle or sendData reports failure.
    */
   public final boolean sendRequest(MessageType request) {
      if (this.connection == null) {
         AppLogger.info("PGC. sendRequest. no connection");
         return false;
      }
      Json json = new Json();
      json.setOutputType(JsonWriter.OutputType.json);
      String text = json.toJson(request);
      // Ping requests log at verbose level, everything else at debug.
      if (request instanceof PingRequest) {
         AppLogger.verbose("PGC. sendRequest. JSON: " + text);
      } else {
         AppLogger.debug("PGC. sendRequest. JSON: " + text);
      }

      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      if (!this.connection.sendData(bytes)) {
         AppLogger.error("PGC. sendRequest. Failed: ".concat(text));
         return false;
      }
      return true;
   }

   /**
    * Replaces any pending ping timer with one that sends a PingRequest after the delay. pingSentAt
    * is stamped now as well, so PingCheckTask's 5000 ms window counts from scheduling and covers
    * the delay before the request goes out.
    */
   public final void schedulePing(float delay) {
      AppState.actionQueue.remove(this.pingTask);
      this.pingSentAt = System.currentTimeMillis();
      Timer task = this.pingTask = new Timer(new Timer.Listener() {
         @Override
         public final void onFinish() {
            ConnectionHub hub = ConnectionHub.this;
            ConnectionHandle current = hub.connection;
            boolean connected = false;
            if (current != null) {
               SocketConnection socket = current.connection;
               if (socket != null) {
                  // The socket state is read under its lock; any state other than 1 counts as
                  // connected, and otherwise no ping is sent.
                  synchronized (socket.lock) {
                     connected = socket.state != 1;
                  }
               }
            }

            if (connected) {
               // The stamp is renewed at send time and the same value goes into the request.
               long now = hub.pingSentAt = System.currentTimeMillis();
               hub.sendRequest(new PingRequest(now));
            }
         }
      }, delay, 0.0F);
      AppState.actionQueue.add(task);
   }

   /**
    * Does nothing when already started. The first ping is scheduled with no delay, and the
    * PingCheckTask timer is created with arguments 2.0 and 0.5.
    */
   public final void start() {
      if (this.pingTask == null) {
         this.schedulePing(0.0F);
         AppState.actionQueue.remove(this.timeoutTask);
         Timer task = this.timeoutTask = new Timer(new PingCheckTask(this), 2.0F, 0.5F);
         AppState.actionQueue.add(task);
         AppLogger.debug("Enabled");
      }
   }

   /**
    * Clears both timers and zeroes pingSentAt; a late ping reply then finds pingTask null and does
    * not restart the loop.
    */
   public final void stop() {
      if (this.pingTask != null) {
         AppState.actionQueue.remove(this.timeoutTask);
         AppState.actionQueue.remove(this.pingTask);
         this.timeoutTask = null;
         this.pingTask = null;
         this.pingSentAt = 0L;
         AppLogger.debug("Disabled");
      }
   }

   /**
    * Rebuilds the handle to the same endpoint and connection type, carrying over a copy of the old
    * socket's state listeners. The old handle is closed and its status listener and listeners are
    * set to null before the new one is made. Without a socket, the endpoint is null and the type
    * is 0. Unlike the constructor, this opens the new handle.
    */
   public final void resetConnection() {
      if (this.connection != null) {
         AppLogger.warn("PC. resetConnection");

         ConnectionHandle current = this.connection;
         ArrayList listeners = null;
         SocketConnection socket;
         HostPort endpoint;
         if (current != null && (socket = current.connection) != null) {
            endpoint = socket.endpoint;
         } else {
            endpoint = null;
         }

         int connType = 0;
         if (current != null) {
            SocketConnection typeSource = current.connection;
            if (typeSource != null) {
               connType = typeSource.connType;
            }
         }

         if (current != null) {
            SocketConnection listenerSource = current.connection;
            if (listenerSource != null) {
               synchronized (listenerSource.lock) {
                  // The copy is taken under the socket lock, so no thread holding that lock can
                  // change the list mid-copy.
                  listeners = new ArrayList<>(listenerSource.stateListeners);
               }
            } else {
               listeners = new ArrayList<>();
            }

            this.connection.close();
            this.connection.setStatusListener(null);
            this.connection.setListeners(null);
            this.connection = null;
         }

         ConnectionHandle previous = this.connection;
         if (previous != null) {
            previous.close();
         }

         (this.connection = new ConnectionHandle(endpoint, connType)).addListener(this.stateListener);
         this.connection.setStatusListener(this.messageHandler);
         if (listeners != null) {
            this.connection.setListeners(listeners);
         }

         this.connection.open();
      } else {
         AppLogger.warn("PC. resetConnection. no connection");
      }
   }
}
