package game.protocol2;

import app.messages.MessageType;
import codec.MessageCodec;
import codec.MessageReader;
import enums.IntArrays;
import game.service.ProtocolNames;
import text.Strings;

/**
 * Shared request handling: subclasses get the wire "request" field decoded back into requestType.
 */
public abstract class BaseMessage implements MessageType {
    public int requestType;

    public BaseMessage(int requestType) {
        this.requestType = requestType;
    }

    /**
     * The first candidate whose alpha byte matches the wire value becomes requestType.
     */
    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        int alphaValue = (int) androidx.work.a_2.k(codec, reader, "request", int.class, null);

        boolean found = false;

        for (int value : IntArrays.values(2)) {
            if (ProtocolNames.toAlphaByte(value) == alphaValue) {
                found = true;
                this.requestType = value;
                break;
            }
        }

        // An unmatched value fails the whole read, with the raw value as the message.
        if (!found) {
            throw new IllegalArgumentException(Strings.concat("", alphaValue));
        }
    }
}
