package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal PlayerValidateEmailExists request; ApiClient sends the fields as form parameters. */
public final class ValidateEmailRequest extends CountedGameScreen {
    public String emailAddress;

    public ValidateEmailRequest() {
        super(4);
    }
}
