package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of leaderboard data (the GetLeaderboardData reply): the board's index, the caller's own
 * entry when asked for, and the listed entries.
 */
public class Leaderboard implements Json.Serializable {
    public int index;
    public List<PlayerProfile> caller;
    public List<PlayerProfile> leaderboard;

    @Override
    public void write(Json json) {
        json.writeValue("index", index);
        json.writeValue("caller", caller, ArrayList.class, PlayerProfile.class);
        json.writeValue("leaderboard", leaderboard, ArrayList.class, PlayerProfile.class);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        index = json.readValue("index", int.class, jsonData);
        caller = json.readValue("caller", ArrayList.class, PlayerProfile.class, jsonData);
        leaderboard = json.readValue("leaderboard", ArrayList.class, PlayerProfile.class, jsonData);
    }
}
