package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal PlayerRegisterAccount request; ApiClient sends the fields as form parameters. */
public final class RegisterAccountRequest extends CountedGameScreen {
    public String firstName;
    public String lastName;
    public String nickname;
    public String userName;
    public String emailAddress;
    public String password;
    public String guestToken;
    public boolean receivePromotional;

    public RegisterAccountRequest() {
        super(2);
    }
}
