package app.net;

import com.badlogic.gdx.Gdx;

import g2.g_2;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import app.messages.MessageType;
import app.model.AppLogger;
import game.protocol2.TimestampReply;

import multiplayer.MultiplayerConnection;
import multiplayer.MultiplayerDispatchTask;
import multiplayer.MultiplayerDispatcher;

import socket.SocketConnectionBase;

import util.NotificationDecoder;

public final class MessageHandler implements SocketConnectionBase.DataListener {
   public final ConnectionHub hub;

   public MessageHandler(MultiplayerConnection connection) {
      this.hub = connection;
   }

   @Override
   public final void onData(byte[] data) {
      ConnectionHub hub = this.hub;
      // An unparsable frame leaves value null, and the type lookup below is skipped.
      JsonValue value = g_2.o(data);
      MessageType message;
      if (value != null) {
         // A ping reply carries request 255, code 8 and a timestamp
         boolean isPing;
         if (value.p("request") && value.p("code") && value.p("ts")) {
            JsonValue request = value.i("request");
            JsonValue code = value.i("code");
            isPing = request.r() && code.r() && request.f() == 255L && code.f() == 8L;
         } else {
            isPing = false;
         }

         // Ping replies are logged at verbose level so they do not flood the debug log.
         if (isPing) {
            AppLogger.verbose(value.v(JsonWriter.OutputType.json, 80));
         } else {
            AppLogger.debug(value.v(JsonWriter.OutputType.json, 80));
         }

         message = g_2.C0(value);
      } else {
         message = null;
      }

      boolean handled;
      // A TimestampReply echoes our PingRequest time. Sent at 1000 and received at 1150 gives a
      // 150 ms ping. It is consumed here, not dispatched.
      if (message instanceof TimestampReply) {
         TimestampReply reply = (TimestampReply) message;
         long ping = System.currentTimeMillis() - reply.timestamp;
         Gdx.app.postRunnable(new PingResultTask(hub, ping));
         handled = true;
      } else {
         handled = false;
      }

      if (!handled) {
         // Assumes the hub is a MultiplayerConnection.
         MultiplayerDispatcher dispatcher = ((MultiplayerConnection) hub).dispatcher;
         // Messages C0 could not type are retried as notifications. If that also yields nothing,
         // the frame is dropped.
         if (message == null) {
            message = NotificationDecoder.decode(value);
         }

         if (message != null) {
            AppLogger.debug("Dispatching");
            Gdx.app.postRunnable(new MultiplayerDispatchTask(dispatcher, message));
         }
      }
   }
}
