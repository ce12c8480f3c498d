/*
 * Carries a combination id and a scoring Section as message type 5. write adds both after the base
 * fields and sends the section as its numeric id; read reverses this by mapping that id back
 * through Section.fromId.
 */
package app.message;

import protocol.BaseMessage;
import app.rules.Section;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CombinationMessage extends BaseMessage {
    public int combinationId;
    public Section scoringSequence;

    public CombinationMessage() {
        super(5);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        codec.writeValue("combinationId", combinationId);
        // Only the id travels, so scoringSequence must be non-null before write.
        codec.writeValue("scoringSequence", scoringSequence.id);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        combinationId = (Integer) codec.readValue(Integer.TYPE, null, reader.get("combinationId"));

        int value = (Integer) codec.readValue(Integer.TYPE, null, reader.get("scoringSequence"));
        scoringSequence = Section.fromId(value);
    }
}
