package app.gameui;

import core.GameInfo;
import features.Feature;
import com.badlogic.gdx.utils.Json;

/**
 * Same as GameScreen, but also a Json.Serializable for subclasses.
 */
public abstract class CallbackGameScreen extends GameInfo implements Json.Serializable {
    public CallbackGameScreen(Feature feature) {
        super(feature);
    }
}
