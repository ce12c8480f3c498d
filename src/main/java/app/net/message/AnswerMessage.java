/*
 * Sends an int answer as SyncMessage type 3. On write, the answer is converted with
 * EnumMappers.visibilityCode; read reverses that mapping.
 */
package app.net.message;

import app.p2p.SyncMessage;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;


import util.IntArrays;

import game.service.EnumMappers;

public final class AnswerMessage extends SyncMessage {
    public int answer;

    public AnswerMessage() {
        super(3);
    }

    @Override
    public final void write(Json messageCodec) {
        super.write(messageCodec);
        messageCodec.writeValue("answer", EnumMappers.visibilityCode(this.answer));
    }

    @Override
    public final void read(Json messageCodec, JsonValue reader) {
        super.read(messageCodec, reader);
        // Scans IntArrays.values(2) for the first value whose visibility code equals the stored
        // one. If none matches, it throws IllegalArgumentException naming the code, and answer is
        // left unchanged.
        int intValue = messageCodec.readValue(Integer.TYPE, null, reader.get("answer")).intValue();
        for (int i : IntArrays.values(2)) {
            if (EnumMappers.visibilityCode(i) == intValue) {
                this.answer = i;
                return;
            }
        }
        throw new IllegalArgumentException(String.valueOf(intValue));
    }
}
