package app.gameui;

import core.GameInfo;
import features.Feature;
import messaging.MessageCodec;

/**
 * Same as GameScreen, but also a MessageCodec.Listener for subclasses.
 */
public abstract class CallbackGameScreen extends GameInfo implements MessageCodec.Listener {
    public CallbackGameScreen(Feature feature) {
        super(feature);
    }
}
