package requests;

import app.gameui.CountedGameScreen;

/** GamingPortal GenerateGameIOAuthToken request; ApiClient sends the fields as form parameters. */
public final class GameIoTokenRequest extends CountedGameScreen {
    public String username;
    public String password;
    /** Sent as the register request sends it: the client does not know its address. */
    public String ipAddress = "none";

    public GameIoTokenRequest() {
        super(1);
    }
}
