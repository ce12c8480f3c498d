/*
 * Owns one ConnectionHandle whose incoming data goes to a ResponseParser, sends JSON requests over
 * it, and can move it to a new endpoint. ResponseParser turns frames into DispatchTasks. Those
 * call reconnect on a redirect status and otherwise one of the four on* hooks, which are empty
 * here.
 */
package app.net;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.messages.CodeCategoryMessage;
import app.messages.RequestMessage;
import app.messages.RequestOnlyMessage;
import app.messages.SizedCategoryMessage;
import app.messages.StatusCodeMessage;
import app.model.AppLogger;
import app.model.HostPort;
import app.jalnerex.GameConnectionListener;

import social.SocketConnection;

public class ConnectionManager {
   public ConnectionHandle connection;
   public final ResponseParser handler;

   public ConnectionManager(HostPort endpoint, int connType) {
      // The cast requires this instance to be a GameConnectionListener.
      this.handler = new ResponseParser((GameConnectionListener) this);
      ConnectionHandle current = this.connection;
      if (current != null) {
         current.close();
      }

      (this.connection = new ConnectionHandle(endpoint, connType)).setStatusListener(this.handler);
   }

   /**
    * Closes and detaches the current handle, then opens a new one to the given endpoint with the
    * same ResponseParser and a copy of the old socket's state listeners, taken under its lock.
    * With no current handle, the new one gets no copied listeners.
    */
   public final void reconnect(HostPort endpoint, int connType) {
      ConnectionHandle current = this.connection;
      ArrayList listeners = null;
      if (current != null) {
         SocketConnection socket = current.connection;
         if (socket != null) {
            synchronized (socket.lock) {
               listeners = new ArrayList<>(socket.stateListeners);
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

      (this.connection = new ConnectionHandle(endpoint, connType)).setStatusListener(this.handler);
      if (listeners != null) {
         this.connection.setListeners(listeners);
      }

      this.connection.open();
   }

   /**
    * Returns false without sending when there is no handle or no request; otherwise sends the
    * request as standard JSON in UTF-8 and returns what sendData reports.
    */
   public final boolean sendRequest(SizedCategoryMessage request) {
      if (this.connection == null) {
         AppLogger.info("PC. sendRequest. no connection");
         return false;
      }
      if (request == null) {
         AppLogger.info("PC. sendRequest. no request");
         return false;
      }
      Json json = new Json();
      json.setOutputType(JsonWriter.OutputType.json);
      String text = json.toJson(request);
      AppLogger.debug("PC. sendRequest. JSON: " + text);

      byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
      if (!this.connection.sendData(bytes)) {
         AppLogger.error("PC. sendRequest. Failed: ".concat(text));
         return false;
      }
      return true;
   }

   public void onRedirect(StatusCodeMessage message) {
   }

   public void onAcknowledge(CodeCategoryMessage message) {
   }

   public void onError(RequestMessage message) {
   }

   public void onEvent(RequestOnlyMessage message) {
   }
}
