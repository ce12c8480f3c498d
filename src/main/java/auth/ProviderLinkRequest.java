/*
 * Carries a login provider and access token, passing 2 to its SlottedGameScreen base.
 */
package auth;

import app.gameui.SlottedGameScreen;
import game.service.LoginProvider;

public final class ProviderLinkRequest extends SlottedGameScreen {
    public LoginProvider provider;
    public String accessToken;

    public ProviderLinkRequest() {
        super(2);
    }
}
