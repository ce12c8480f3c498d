package diagnostics;

import app.gameui.DefaultGameScreen;
import codec.MessageCodec;
import codec.MessageReader;

/** Diagnostics message without payload fields. */
public final class IdleDiagnostics extends DefaultGameScreen {

    public IdleDiagnostics() {
        super(0);
    }

    /**
     * Writes nothing, and readFields below reads nothing, so both sides agree on an empty message.
     */
    @Override
    public void writeFields(MessageCodec io) {
        // No fields.
    }

    @Override
    public void readFields(MessageCodec io, MessageReader in) {
        // No fields.
    }
}
