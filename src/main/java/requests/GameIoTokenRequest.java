package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal GenerateGameIOAuthToken request; ApiClient sends the fields as form parameters. */
public final class GameIoTokenRequest extends CountedGameScreen {
    public String username;
    public String password;
    public String ipAddress;

    public GameIoTokenRequest() {
        super(1);
    }
}
