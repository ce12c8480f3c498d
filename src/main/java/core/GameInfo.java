package core;

import features.Feature;

/**
 * Base of the web-service requests: the service feature that handles the request.
 */
public abstract class GameInfo {
    public final Feature feature;

    public GameInfo(Feature feature) {
        this.feature = feature;
    }
}
