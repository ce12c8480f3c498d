/*
 * Reports progress counters for one game config: the game count, paid level games, unlocked levels
 * and a RemoteConfig list of levels. gameConfigId is always exchanged. The counters and levels
 * exist only when status is 1.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.RemoteConfig;

public final class GameProgress extends StatusCodeMessage {
    public String gameConfigId;
    public int numGames;
    public int numPaidLevelGames;
    public int numUnlockedLevels;
    public List<RemoteConfig> levels;

    @Override
    public void write(Json co) {
        super.write(co);
        co.writeValue("gameConfigId", this.gameConfigId);
        if (this.status == 1) {
            // The field names differ from the JSON keys n_games, n_level_games_paid and
            // n_levels_unlocked, so renaming either side must keep the mapping in read below.
            co.writeValue("n_games", this.numGames);
            co.writeValue("n_level_games_paid", this.numPaidLevelGames);
            co.writeValue("n_levels_unlocked", this.numUnlockedLevels);
            co.writeValue("levels", this.levels);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        if (this.status == 1) {
            // A missing counter yields null from readValue, and the Integer unboxing then throws.
            this.numGames = ((Integer) co.readValue(Integer.TYPE, null, m.get("n_games"))).intValue();
            this.numPaidLevelGames = ((Integer) co.readValue(Integer.TYPE, null, m.get("n_level_games_paid"))).intValue();
            this.numUnlockedLevels = ((Integer) co.readValue(Integer.TYPE, null, m.get("n_levels_unlocked"))).intValue();
            this.levels = (List) co.readValue(ArrayList.class, RemoteConfig.class, m.get("levels"));
        }
    }
}
