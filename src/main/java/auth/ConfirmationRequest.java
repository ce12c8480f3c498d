package auth;

import app.gameui.DefaultGameScreen;
import message.MessageCodec;
import message.MessageReader;

public final class ConfirmationRequest extends DefaultGameScreen {
    public String url, confirmationCode;

    public ConfirmationRequest() {
        super(null);
    }

    @Override
    public final void writeTo(MessageCodec stream) {
        stream.put(url, "url");
        stream.put(confirmationCode, "confirmation_code");
    }

    @Override
    public final void readFrom(MessageCodec stream, MessageReader reader) {
        this.url = (String) androidx.work.a_2.k(stream, reader, "url", String.class, null);
        this.confirmationCode = stream.convert(String.class, null, reader.get("confirmation_code"));
    }
}
