/*
 * Turns one game-server JSON frame into a MessageType. A frame with a "category" key goes to
 * MessageParser.parseRequest. Otherwise its integer "type" picks one of fifteen GameMessage
 * subclasses, and that message then fills itself from the same JsonValue through read. A missing
 * key, an unknown type or any exception during reading all come back as null, so a caller needs
 * only one null check.
 */
package util;

import app.messages.MessageType;
import app.model.MessageParser;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import gamemessages.AwardsMessage;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.HeartbeatMessage;
import gamemessages.KeepDieMessage;
import gamemessages.LogoutMessage;
import gamemessages.PlayerJoinedMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import gamemessages.SessionEndedMessage;
import gamemessages.StartGameMessage;
import gamemessages.TurnTimerMessage;
import messaging.GameMessage;

/**
 * Builds a notification from a game-server frame: a "category" frame through MessageParser, an
 * in-game event (messaging.GameMessage) by its "type", 1 PlayerJoined to 15 Awards. Anything else,
 * or a frame that fails to read, gives null.
 */
public final class NotificationDecoder {

    /**
     * The checks run in a fixed order: null, then "category", then "type". A frame that carries
     * both keys therefore never reaches the type switch.
     */
    public static MessageType decode(JsonValue value) {
        if (value == null) {
            return null;
        }
        if (value.has("category")) {
            return MessageParser.parseRequest(value);
        }
        if (!value.has("type")) {
            return null;
        }
        GameMessage message;
        try {
            // getInt is inside the try, so a "type" that is not a number ends in the catch and
            // gives null, just as a failed read does. For example, {"type": 4} builds a
            // RollDiceMessage, while {"type": 16} hits default.
            switch (value.getInt("type")) {
                case 1: message = new PlayerJoinedMessage(); break;
                case 2: message = new GameSessionMessage(); break;
                case 3: message = new GameStateMessage(); break;
                case 4: message = new RollDiceMessage(); break;
                case 5: message = new CombinationScoredMessage(); break;
                case 6: message = new ScoresMessage(); break;
                case 7: message = new KeepDieMessage(); break;
                case 8: message = new RerollDieMessage(); break;
                case 9: message = new StartGameMessage(); break;
                case 10: message = new SessionEndedMessage(); break;
                case 11: message = new HeartbeatMessage(); break;
                case 12: message = new LogoutMessage(); break;
                case 13: message = new ReconnectTimerMessage(); break;
                case 14: message = new TurnTimerMessage(); break;
                case 15: message = new AwardsMessage(); break;
                default: return null;
            }
            // Each call uses a new Json. read fills the fresh message from the whole frame,
            // including the "type" key already consumed.
            message.read(new Json(), value);
        } catch (Exception e) {
            // The partly read message is dropped after the trace is printed, so a caller never
            // receives a half-filled message.
            e.printStackTrace();
            return null;
        }
        return message;
    }
}
