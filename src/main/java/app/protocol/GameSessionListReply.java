/*
 * Reply describing the sessions open for a game config. Each GameSessionInfo carries ids, a list
 * of name/value GameParam entries and an optional BetConfig, and its helper methods search those
 * params to derive the session's mode and Region. Nested objects go through libGDX Json as
 * Json.Serializable, with lists typed as an ArrayList of the element class.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import util.IntArrays;
import app.rules.Region;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * Sessions for one game config. Both fields travel only when the status is 1 (OK).
 */
public final class GameSessionListReply extends StatusCodeMessage {
    public static final class GameParam implements Json.Serializable {
        public String name;
        public String value;

        @Override
        public final void write(Json codec) {
            codec.writeValue("name", name);
            codec.writeValue("value", value);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            name = (String) codec.readValue("name", String.class, reader);
            value = codec.readValue(String.class, null, reader.get("value"));
        }
    }

    public static final class BetConfig implements Json.Serializable {
        public int betId;
        public int mulId;

        @Override
        public final void write(Json codec) {
            codec.writeValue("bet_id", betId);
            codec.writeValue("mul_id", mulId);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            // A missing bet_id or mul_id reads as 0 rather than failing.
            betId = reader.has("bet_id") ? ((Integer) codec.readValue("bet_id", int.class, reader)).intValue() : 0;
            mulId = reader.has("mul_id") ? ((Integer) codec.readValue("mul_id", int.class, reader)).intValue() : 0;
        }
    }

    public static final class GameSessionInfo implements Json.Serializable {
        public String id;
        public String matchId;
        public String matchConfigId;
        public List<GameParam> gameInfo;
        public BetConfig risk;

        /**
         * Returns the value of the first param whose name equals name ignoring case, skipping
         * params with a null name. It returns null when gameInfo is null or nothing matches; for
         * example, a param named MODE is found by findParam("mode").
         */
        public final String findParam(String name) {
            if (gameInfo != null) {
                for (GameParam param : gameInfo) {
                    if (param.name != null && param.name.compareToIgnoreCase(name) == 0) return param.value;
                }
            }

            return null;
        }

        /**
         * Looks up the mode param and returns the constant from IntArrays.values(4) whose ordinal,
         * printed as a decimal string, equals it exactly. It returns 0 when the param is missing
         * or no constant matches; a value of 2 selects the constant with ordinal 2, while "02" or
         * " 2" gives 0.
         */
        public final int getModeId() {
            String mode = findParam("mode");

            if (mode != null) {
                for (int value : IntArrays.values(4)) {
                    if (String.valueOf(IntArrays.ordinal(value)).compareTo(mode) == 0) return value;
                }
            }

            return 0;
        }

        public final Region getType() {
            // When there is no type param, Region.parse receives null.
            return Region.parse(findParam("type"));
        }

        @Override
        public final void write(Json codec) {
            codec.writeValue("id", id);
            // matchId and matchConfigId use the short keys maid and mcid.
            codec.writeValue("maid", matchId);
            codec.writeValue("mcid", matchConfigId);
            codec.writeValue("gameInfo", gameInfo, ArrayList.class, GameParam.class);
            // risk is always written, even when null, but read restores it only when the key is
            // present.
            codec.writeValue("risk", risk);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            id = (String) codec.readValue("id", String.class, reader);
            matchId = codec.readValue(String.class, null, reader.get("maid"));
            matchConfigId = codec.readValue(String.class, null, reader.get("mcid"));
            gameInfo = codec.readValue(ArrayList.class, GameParam.class, reader.get("gameInfo"));

            // Without a risk key the field keeps its prior value, which is null on a fresh
            // instance.
            if (reader.has("risk")) risk = codec.readValue(BetConfig.class, null, reader.get("risk"));
        }
    }

    public String gameConfigId;
    public List<GameSessionInfo> gameSessions;

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) {
            codec.writeValue("gameConfigId", gameConfigId);
            codec.writeValue("gameSessions", gameSessions, ArrayList.class, GameSessionInfo.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (status == 1) {
            gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
            gameSessions = codec.readValue(ArrayList.class, GameSessionInfo.class, reader.get("gameSessions"));
        }
    }
}
