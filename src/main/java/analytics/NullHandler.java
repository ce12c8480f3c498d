/*
 * Shared Firebase event handler whose handle method throws a NullPointerException for every event
 * it receives.
 */
package analytics;

import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Event;

public final class NullHandler implements EventHandler {

    public static final NullHandler INSTANCE = new NullHandler();

    public NullHandler() {
        super();
    }

    @Override
    public void handle(Event event) {
        throw new NullPointerException();
    }

}
