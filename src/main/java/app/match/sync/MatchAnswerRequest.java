/*
 * Sends an answer for a match id. write encodes answer through EnumMappers.visibilityCode. read
 * reverses this by trying each candidate from IntArrays.values(2) until one encodes to the
 * received code.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import util.IntArrays;
import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Request code 5. The answer goes on the wire as EnumMappers.visibilityCode, not as the raw int.
 */
public final class MatchAnswerRequest extends CodeRequestMessage {
    public long matchId;
    public int answer;

    public MatchAnswerRequest() {
        super(5);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("matchId", matchId);
        codec.writeValue("answer", EnumMappers.visibilityCode(answer));
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        matchId = codec.readValue(long.class, null, reader.get("matchId")).longValue();
        final int i = codec.readValue(int.class, null, reader.get("answer")).intValue();
        // Map the wire code back to its answer constant
        final int[] codes = IntArrays.values(2);
        final int length = codes.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                // Reached when no candidate maps to the received code. The exception message is
                // that code, so an unknown wire value stops the read rather than leaving answer at
                // its old value.
                throw new IllegalArgumentException("" + i);
            }
            final int n = codes[index];
            if (EnumMappers.visibilityCode(n) == i) {
                answer = n;
                break;
            }
            ++index;
        }
    }
}
