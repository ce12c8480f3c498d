/*
 * Carries one boolean whose key depends on the variant. A type of 1 maps to message type 4 and any
 * other type to 16. Variant 0 sends the flag as hide, and any other variant sends it as useJoker.
 */
package app.message;

import protocol.BaseMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class JokerFlagMessage extends BaseMessage {
    public final int variant;
    public boolean flag;

    public JokerFlagMessage(boolean flag, int type) {
        super(type != 1 ? 16 : 4);
        this.flag = flag;
        variant = type;
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (variant == 0) {
            codec.writeValue("hide", flag);
        } else if (this.flag) {
            codec.writeValue("useJoker", Boolean.TRUE);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (variant == 0) {
            flag = (boolean) codec.readValue(boolean.class, null, reader.get("hide"));
        } else {
            flag = reader.getBoolean("useJoker", false);
        }
    }
}
