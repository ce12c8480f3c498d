package app.model;

import java.util.EnumMap;
import java.util.Map;

/** The games this client knows, with the app id that the servers use for each (a placeholder id). */
public final class GameIds {
    public enum GameType {
        JALNEREX
    }

    public static final class GameKey {
        public final String appId;

        public GameKey(String appId) {
            this.appId = appId;
        }
    }

    public static final Map<GameType, GameKey> GAME_KEYS = new EnumMap<>(GameType.class);

    static {
        GAME_KEYS.put(GameType.JALNEREX, new GameKey("jalnerex"));
    }

    private GameIds() {
    }
}
