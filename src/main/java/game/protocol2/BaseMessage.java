/*
 * Base of the messages here: holds the request type and, on read, turns the incoming "request"
 * number back into it by finding the candidate from IntArrays.values(2) whose alpha byte matches.
 */
package game.protocol2;

import app.messages.MessageType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import util.IntArrays;
import game.service.ProtocolNames;

public abstract class BaseMessage implements MessageType {
    public int requestType;

    public BaseMessage(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        int alphaValue = (int) codec.readValue("request", int.class, reader);

        boolean found = false;

        for (int value : IntArrays.values(2)) {
            if (ProtocolNames.toAlphaByte(value) == alphaValue) {
                found = true;
                this.requestType = value;
                break;
            }
        }

        // An unmatched number is thrown with the raw value as the exception message, so the bad
        // input is visible.
        if (!found) {
            throw new IllegalArgumentException(String.valueOf(alphaValue));
        }
    }
}
