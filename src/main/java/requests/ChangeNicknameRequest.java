package requests;

import app.gameui.CountedGameScreen;
import game.service.LoginProvider;

/** GamingPortal PlayerChangeNickname request; ApiClient sends the fields as form parameters. */
public final class ChangeNicknameRequest extends CountedGameScreen {
    public String nickname;
    public String token;
    public LoginProvider type;

    public ChangeNicknameRequest() {
        super(7);
    }
}
