package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal PlayerValidateUsernameExists request; ApiClient sends the fields as form parameters. */
public final class ValidateUsernameRequest extends CountedGameScreen {
    public String username;

    public ValidateUsernameRequest() {
        super(3);
    }
}
