/*
 * Runnable that delivers a consent outcome to a fixed listener list, calling onGranted on each
 * listener when granted is set and onDenied when declined is set.
 */
package app.notification;

import java.util.ArrayList;
import java.util.List;

public final class ConsentNotifier implements Runnable {

    public final boolean granted;
    public final List<ConsentListener> listeners;
    public final boolean declined;

    public ConsentNotifier(boolean granted, ArrayList<ConsentListener> listeners, boolean declined) {
        this.granted = granted;
        this.listeners = listeners;
        this.declined = declined;
    }


    @Override
    public void run() {
        if (granted) {
            for (ConsentListener listener : listeners) {
                listener.onGranted();
            }
        }
        // The two flags are checked independently. With both true, each listener hears onGranted
        // first and then onDenied; with both false, nothing is called.
        if (declined) {
            for (ConsentListener listener : listeners) {
                listener.onDenied();
            }
        }
    }
}
