/*
 * Abstract CallbackGameScreen whose constructor overload picks the Feature: no argument gives
 * GamingPortal, an int gives PushNotification, an Object gives SocialIntegration.
 */
package app.gameui;

import features.Feature;

public abstract class DefaultGameScreen extends CallbackGameScreen {
    public DefaultGameScreen() {
        super(Feature.GamingPortal);
    }

    public DefaultGameScreen(int i) {
        super(Feature.PushNotification);
    }

    public DefaultGameScreen(Object obj) {
        super(Feature.SocialIntegration);
    }
}
