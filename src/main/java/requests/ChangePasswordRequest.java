package requests;

import app.gameui.CountedGameScreen;
import game.service.LoginProvider;

/** GamingPortal PlayerChangePassword request; ApiClient sends the fields as form parameters. */
public final class ChangePasswordRequest extends CountedGameScreen {
    public String oldPassword;
    public String newPassword;
    public String token;
    public LoginProvider type;

    public ChangePasswordRequest() {
        super(6);
    }
}
