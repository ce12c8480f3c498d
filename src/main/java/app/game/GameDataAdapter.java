/*
 * Maps the top-level player and game data to and from one JSON object. Scalar player settings sit
 * beside lists of dice, levels, game configurations and combinations, plus a nested joker entry.
 * Each list is passed to the codec with its element class, so every entry goes through that
 * class's own write and read. The joker entry nests two more objects, config and data, and read
 * fetches every key by name, so write order does not matter.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class GameDataAdapter implements Json.Serializable {
    public long playerId;
    public String userName;
    public int rematchTimeoutSec;
    public int maxStartedAsyncGames;
    public List<SidesAdapter> dice;
    public List<Payouts> levels;
    public List<GameConfigAdapter> gameConfigs;
    public List<NamedEntityAdapter> combinations;
    public JokerAdapter jokerExtraRoll;

    @Override
    public void write(Json codec) {
        codec.writeValue("playerId", this.playerId);
        codec.writeValue("userName", this.userName);
        codec.writeValue("rematchTimeoutSec", this.rematchTimeoutSec);
        codec.writeValue("maxStartedAsyncGames", this.maxStartedAsyncGames);

        codec.writeValue("dice",
                this.dice, ArrayList.class, SidesAdapter.class);

        codec.writeValue("levels",
                this.levels, ArrayList.class, Payouts.class);

        codec.writeValue("gameConfigs",
                this.gameConfigs, GameConfigAdapter.class, GameConfigAdapter.class);

        codec.writeValue("combinations",
                this.combinations, ArrayList.class, NamedEntityAdapter.class);

        codec.writeValue("jokerExtraRoll", this.jokerExtraRoll);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        // playerId is the one long field, so it is read with Long.TYPE; reading it as an int would
        // lose values beyond the int range.
        this.playerId = ((Long) codec.readValue("playerId", Long.TYPE, reader)).longValue();
        this.userName = (String) codec.readValue(String.class, null, reader.get("userName"));
        this.rematchTimeoutSec = ((Integer) codec.readValue(
                Integer.TYPE, null, reader.get("rematchTimeoutSec"))).intValue();
        this.maxStartedAsyncGames = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("maxStartedAsyncGames"))).intValue();

        this.dice = codec.readValue(ArrayList.class, SidesAdapter.class, reader.get("dice"));
        this.levels = codec.readValue(ArrayList.class, Payouts.class, reader.get("levels"));

        this.gameConfigs = codec.readValue(ArrayList.class, GameConfigAdapter.class, reader.get("gameConfigs"));
        this.combinations = codec.readValue(ArrayList.class, NamedEntityAdapter.class, reader.get("combinations"));

        this.jokerExtraRoll = codec.readValue(JokerAdapter.class, null, reader.get("jokerExtraRoll"));
    }

    /**
     * Pairs a BetLimits object under config with counters under data, each written and read as a
     * nested JSON object by the codec.
     */
    public static final class JokerAdapter implements Json.Serializable {
        public CountAndGamesAdapter data;
        public BetLimits config;


        @Override
        public void write(Json codec) {
            codec.writeValue("config", this.config);
            codec.writeValue("data", this.data);
        }

        @Override
        public void read(Json codec, JsonValue reader) {
            this.config = (BetLimits) codec.readValue("config", BetLimits.class, reader);
            this.data = codec.readValue(CountAndGamesAdapter.class, null, reader.get("data"));
        }
    }

    /**
     * Holds two counters that, unlike the other adapters here, fall back to 0 when their key is
     * missing, because read uses JsonValue.getInt with a default instead of the codec.
     */
    public static final class CountAndGamesAdapter implements Json.Serializable {
        public int count;
        public int games;


        @Override
        public void write(Json codec) {
            codec.writeValue("count", this.count);
            codec.writeValue("games", this.games);
        }

        @Override
        public void read(Json codec, JsonValue reader) {
            this.count = reader.getInt("count", 0);
            this.games = reader.getInt("games", 0);
        }
    }
}
