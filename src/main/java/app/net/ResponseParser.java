/*
 * Receives raw frames from the connection, decodes them as UTF-8 JSON and types them with
 * MessageParser.parseRequest. Each typed message is posted as a DispatchTask to the libGDX render
 * thread.
 */
package app.net;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.JsonReader;

import java.nio.charset.StandardCharsets;

import app.messages.CategoryMessage;
import app.model.AppLogger;
import app.model.MessageParser;
import app.jalnerex.GameConnectionListener;

import socket.SocketConnectionBase;

public final class ResponseParser implements SocketConnectionBase.DataListener {
   public final ConnectionManager connection;

   public ResponseParser(GameConnectionListener listener) {
      this.connection = listener;
   }

   @Override
   public final void onData(byte[] data) {
      ConnectionManager manager = this.connection;

      CategoryMessage message;
      // Null data is dropped; a decoding or parsing exception prints its stack trace and drops the
      // frame too.
      if (data != null) {
         try {
            String json = new String(data, StandardCharsets.UTF_8);
            AppLogger.debug("JSON: ".concat(json));
            message = MessageParser.parseRequest((new JsonReader()).parse(json));
         } catch (Exception e) {
            e.printStackTrace();
            message = null;
         }
      } else {
         message = null;
      }

      if (message != null) {
         AppLogger.debug("Size: " + data.length);
         Gdx.app.postRunnable(new DispatchTask(manager, message));
      }
   }
}
