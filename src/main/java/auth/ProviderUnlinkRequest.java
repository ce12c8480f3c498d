/*
 * Carries a login provider and access token, passing 1 to its SlottedGameScreen base.
 */
package auth;

import app.gameui.SlottedGameScreen;
import game.service.LoginProvider;

public final class ProviderUnlinkRequest extends SlottedGameScreen {
    public LoginProvider provider;
    public String accessToken;

    public ProviderUnlinkRequest() {
        super(1);
    }
}
