package analytics;

import events.EventConsumer;
import events.EventMessage;

public final class NullHandler implements EventConsumer {

    public static final NullHandler INSTANCE = new NullHandler();

    public NullHandler() {
        super();
    }

    @Override
    public void handle(EventMessage event) {
        // Any event handed to this consumer fails with a NullPointerException.
        throw new NullPointerException();
    }

}
