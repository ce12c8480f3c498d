package diagnostics;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** Diagnostics message without payload fields. */
public final class IdleDiagnostics extends DefaultGameScreen {

    public IdleDiagnostics() {
        super(0);
    }

    /**
     * Writes nothing, and read below reads nothing, so both sides agree on an empty message.
     */
    @Override
    public void write(Json io) {
        // No fields.
    }

    @Override
    public void read(Json io, JsonValue in) {
        // No fields.
    }
}
