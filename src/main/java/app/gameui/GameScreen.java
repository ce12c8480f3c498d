/*
 * Abstract base that passes the given Feature straight to GameInfo.
 */
package app.gameui;

import core.GameInfo;
import features.Feature;

public abstract class GameScreen extends GameInfo {
    public GameScreen(Feature feature) {
        super(feature);
    }
}
