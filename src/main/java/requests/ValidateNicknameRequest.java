package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal PlayerValidateNicknameExists request; ApiClient sends the fields as form parameters. */
public final class ValidateNicknameRequest extends CountedGameScreen {
    public String nickname;

    public ValidateNicknameRequest() {
        super(5);
    }
}
