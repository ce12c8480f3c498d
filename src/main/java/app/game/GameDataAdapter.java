package app.game;

import codec.MessageCodec;
import codec.MessageReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level player and game data. Each field is read by the same key it is written under.
 */
public final class GameDataAdapter implements MessageCodec.Adapter {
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
    public void write(MessageCodec codec) {
        codec.writeValue(this.playerId, "playerId");
        codec.writeValue(this.userName, "userName");
        codec.writeValue(this.rematchTimeoutSec, "rematchTimeoutSec");
        codec.writeValue(this.maxStartedAsyncGames, "maxStartedAsyncGames");

        codec.writeList("dice",
                this.dice, ArrayList.class, SidesAdapter.class);

        codec.writeList("levels",
                this.levels, ArrayList.class, Payouts.class);

        codec.writeList("gameConfigs",
                this.gameConfigs, GameConfigAdapter.class, GameConfigAdapter.class);

        codec.writeList("combinations",
                this.combinations, ArrayList.class, NamedEntityAdapter.class);

        // The nested adapter is written as one value under "jokerExtraRoll".
        codec.writeValue(this.jokerExtraRoll, "jokerExtraRoll");
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        // playerId is stored as a long, unlike the int fields.
        this.playerId = ((Long) androidx.work.a_2.k(codec, reader, "playerId", Long.TYPE, null)).longValue();
        this.userName = (String) codec.readValue(String.class, null, reader.field("userName"));
        this.rematchTimeoutSec = ((Integer) codec.readValue(
                Integer.TYPE, null, reader.field("rematchTimeoutSec"))).intValue();
        this.maxStartedAsyncGames = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("maxStartedAsyncGames"))).intValue();

        this.dice = codec.readValue(ArrayList.class, SidesAdapter.class, reader.field("dice"));
        this.levels = codec.readValue(ArrayList.class, Payouts.class, reader.field("levels"));

        this.gameConfigs = codec.readValue(ArrayList.class, GameConfigAdapter.class, reader.field("gameConfigs"));
        this.combinations = codec.readValue(ArrayList.class, NamedEntityAdapter.class, reader.field("combinations"));

        // Can come back null if the nested value reads as null.
        this.jokerExtraRoll = codec.readValue(JokerAdapter.class, null, reader.field("jokerExtraRoll"));
    }

    /**
     * Pairs a BetLimits config with count and game data. Both are written and read under "config"
     * and "data".
     */
    public static final class JokerAdapter implements MessageCodec.Adapter {
        public CountAndGamesAdapter data;
        public BetLimits config;


        @Override
        public void write(MessageCodec codec) {
            codec.writeValue(this.config, "config");
            codec.writeValue(this.data, "data");
        }

        @Override
        public void read(MessageCodec codec, MessageReader reader) {
            this.config = (BetLimits) androidx.work.a_2.k(codec, reader, "config", BetLimits.class, null);
            this.data = codec.readValue(CountAndGamesAdapter.class, null, reader.field("data"));
        }
    }

    /**
     * Two counters, stored under "count" and "games".
     */
    public static final class CountAndGamesAdapter implements MessageCodec.Adapter {
        public int count;
        public int games;


        @Override
        public void write(MessageCodec codec) {
            codec.writeValue(this.count, "count");
            codec.writeValue(this.games, "games");
        }

        @Override
        public void read(MessageCodec codec, MessageReader reader) {
            // These are read straight from the reader, so a missing key gives 0 here instead of
            // the null-unboxing failure seen in the other adapters.
            this.count = reader.getInt("count", 0);
            this.games = reader.getInt("games", 0);
        }
    }
}
