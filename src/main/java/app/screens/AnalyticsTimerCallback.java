/*
 * When its timer finishes and AppState.onlineReady is set, sends a GameIdRequest of type 3 through
 * the GameClient singleton, with the app id as gameConfigId; otherwise it does nothing.
 */
package app.screens;

import app.model.Timer;
import app.protocol.GameIdRequest;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

public final class AnalyticsTimerCallback implements Timer.Listener {

    public final LobbyScreen2 owner;

    public AnalyticsTimerCallback(LobbyScreen2 screen) {
        super();
        owner = screen;
    }

    @Override
    public void onFinish() {
        if (AppState.onlineReady) {
            GameClient client = GameClient.getInstance();
            int type = 3;
            GameIdRequest req = new GameIdRequest(type);
            String appId = AppState.getAppId();
            req.gameConfigId = appId;
            client.sendRequest(req);
        }

        return;
    }
}
