/*
 * Turns raw frames from the multiplayer socket into typed messages and hands them to the libGDX
 * render thread. Each frame is parsed as UTF-8 JSON, logged, and typed by parseMessage. A
 * TimestampReply becomes a PingResultTask for the hub and goes no further. Anything else,
 * including a frame parseMessage cannot type, goes through NotificationDecoder; if that yields a
 * message, it is posted as a MultiplayerDispatchTask to the hub's dispatcher.
 */
package app.net;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import app.compat.EnumMappings;
import app.connection.Connection;
import app.message.CompressedPayloadMessage;
import app.message.CreditsMessage;
import app.message.ExpressionMessage;
import app.message.ExpressionReactionMessage;
import app.message.ItemListMessage;
import app.message.NestedPayloadMessage;
import app.message.NoChipsLeftMessage;
import app.message.PlayerAvatarChangeMessage;
import app.message.PlayerChatMessage;
import app.message.PlayerRenamedMessage;
import app.message.PurchaseStatusMessage;
import app.message.RiskModeBetChangedMessage;
import app.message.RiskModeSelectedMessage;
import app.message.RolledAllOnesMessage;
import app.message.TurnTimerMessage;
import app.message.UserDataMessage;
import app.message.VersionMessage;
import app.messages.MessageType;
import app.model.AppLogger;
import game.protocol2.CompressedReply;
import game.protocol2.LeaderboardInfosReply;
import game.protocol2.MatchStatsReply;
import game.protocol2.StatusReply;
import game.protocol2.TimestampReply;

import multiplayer.MultiplayerConnection;
import multiplayer.MultiplayerDispatchTask;

import socket.SocketConnectionBase;

import java.nio.charset.StandardCharsets;

import protocol.VariantMessage;

import util.NotificationDecoder;

public final class MessageHandler implements SocketConnectionBase.DataListener {
   public final ConnectionHub hub;

   public MessageHandler(MultiplayerConnection connection) {
      this.hub = connection;
   }

   @Override
   public final void onData(byte[] data) {
      ConnectionHub hub = this.hub;
      JsonValue value = parseFrame(data);
      MessageType message;
      if (value != null) {
         // A ping reply carries request 255, code 8 and a timestamp
         boolean isPing;
         // This test only picks the log level; the message is typed separately below.
         if (value.has("request") && value.has("code") && value.has("ts")) {
            JsonValue request = value.get("request");
            JsonValue code = value.get("code");
            isPing = request.isNumber() && code.isNumber() && request.asLong() == 255L && code.asLong() == 8L;
         } else {
            isPing = false;
         }

         if (isPing) {
            // Ping replies are pretty-printed at verbose level and all other frames at debug.
            AppLogger.verbose(value.prettyPrint(JsonWriter.OutputType.json, 80));
         } else {
            AppLogger.debug(value.prettyPrint(JsonWriter.OutputType.json, 80));
         }

         message = parseMessage(value);
      } else {
         message = null;
      }

      boolean handled;
      if (message instanceof TimestampReply) {
         TimestampReply reply = (TimestampReply) message;
         // The ping is the local clock minus the reply's timestamp: 1180 − 1000 gives 180 ms,
         // which updatePing rates Good.
         long ping = System.currentTimeMillis() - reply.timestamp;
         // The result is applied on the render thread, where PingResultTask reschedules the ping
         // timer.
         Gdx.app.postRunnable(new PingResultTask(hub, ping));
         handled = true;
      } else {
         handled = false;
      }

      if (!handled) {
         Connection dispatcher = ((MultiplayerConnection) hub).dispatcher;
         if (message == null) {
            // When the frame could not be typed, NotificationDecoder gets the raw value, which is
            // null for a frame that failed to parse.
            message = NotificationDecoder.decode(value);
         }

         if (message != null) {
            AppLogger.debug("Dispatching");
            Gdx.app.postRunnable(new MultiplayerDispatchTask(dispatcher, message));
         }
      }
   }

   /**
    * Returns null instead of throwing for bytes that are not valid JSON, and logs the error.
    */
   public static JsonValue parseFrame(byte[] data) {
      try {
         return new JsonReader().parse(new String(data, StandardCharsets.UTF_8));
      } catch (Exception e) {
         AppLogger.error("Invalid frame: " + e.getMessage());
         return null;
      }
   }

   /**
    * Types a reply by its "request" number (VariantMessage.typeOf): 1 Announce, 19 a coded reply
    * told apart by its "code" (OpCode), the others the plugin replies. Anything else gives null.
    */
   public static MessageType parseMessage(JsonValue value) {
      // A frame without a request field is never typed.
      if (!value.has("request")) {
         return null;
      }
      MessageType message;
      try {
         switch (VariantMessage.typeOf(value.getInt("request"))) {
            case 1: message = new StatusReply(); break;
            case 2: message = new CompressedPayloadMessage(); break;
            case 3: message = new RiskModeSelectedMessage(); break;
            case 4: message = new NoChipsLeftMessage(); break;
            case 5: message = new RolledAllOnesMessage(); break;
            case 6: message = new RiskModeBetChangedMessage(); break;
            case 7: message = new ExpressionMessage(); break;
            case 8: message = new ExpressionReactionMessage(); break;
            case 9: message = new PlayerChatMessage(); break;
            case 10: message = new PurchaseStatusMessage(); break;
            case 11: message = new CreditsMessage(); break;
            case 12: message = new NestedPayloadMessage(); break;
            case 13: message = new ItemListMessage(); break;
            case 14: message = new VersionMessage(); break;
            case 15: message = new TurnTimerMessage(); break;
            case 16: message = new UserDataMessage(); break;
            case 17: message = new PlayerRenamedMessage(); break;
            case 18: message = new PlayerAvatarChangeMessage(); break;
            case 19:
               // A missing code reads as 0, which falls to the default and gives null.
               switch (value.getInt("code", 0)) {
                  case 5: message = new MatchStatsReply(); break;
                  case 6: message = new LeaderboardInfosReply(); break;
                  case 7: message = new CompressedReply(); break;
                  case 8: message = new TimestampReply(); break;
                  default: return null;
               }
               break;
            default: return null;
         }
         // Fields are filled from the whole JSON value. Any failure here or in getInt prints the
         // stack and returns null, so onData falls back to NotificationDecoder.
         message.read(new Json(), value);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
      return message;
   }
}
