package app.protocol;

import app.messages.StatusCodeMessage;
import enums.IntArrays;
import region.Region;
import serialization.MessageCodec;
import serialization.MessageReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Sessions for one game config. Both fields travel only when code is 1.
 */
public final class GameSessionListReply extends StatusCodeMessage {
    public static final class GameParam implements MessageCodec.Element {
        public String name;
        public String value;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(name, "name");
            codec.write(value, "value");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            name = (String) androidx.work.a_2.k(codec, reader, "name", String.class, null);
            value = codec.readValue(String.class, null, reader.get("value"));
        }
    }

    /**
     * Both keys are always written, but on read a missing key decodes as 0.
     */
    public static final class BetConfig implements MessageCodec.Element {
        public int betId;
        public int mulId;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(betId, "bet_id");
            codec.write(mulId, "mul_id");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            betId = reader.has("bet_id") ? ((Integer) androidx.work.a_2.k(codec, reader, "bet_id", int.class, null)).intValue() : 0;
            mulId = reader.has("mul_id") ? ((Integer) androidx.work.a_2.k(codec, reader, "mul_id", int.class, null)).intValue() : 0;
        }
    }

    public static final class GameSessionInfo implements MessageCodec.Element {
        public String id;
        public String merchantAccountId;
        public String merchantCategoryId;
        public List<GameParam> gameInfo;
        public BetConfig risk;

        /**
         * Case-insensitive lookup that returns the first matching entry's value. Entries with a
         * null name are skipped. Returns null when gameInfo is null or no name matches.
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
         * Compares the "mode" param with each constant's ordinal as a decimal string; for example
         * "2" matches the constant whose ordinal is 2. Returns 0 when the param is missing or
         * matches nothing.
         */
        public final int getModeId() {
            String mode = findParam("mode");

            if (mode != null) {
                for (int value : IntArrays.values(4)) {
                    // This is an exact string compare, so "02" or " 2" match no constant.
                    if (String.valueOf(IntArrays.ordinal(value)).compareTo(mode) == 0) return value;
                }
            }

            return 0;
        }

        public final Region getType() {
            // When there is no "type" param, null is passed to Region.parse.
            return Region.parse(findParam("type"));
        }

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(id, "id");
            codec.write(merchantAccountId, "maid");
            codec.write(merchantCategoryId, "mcid");
            codec.writeTyped("gameInfo", gameInfo, ArrayList.class, GameParam.class);
            codec.write(risk, "risk");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            id = (String) androidx.work.a_2.k(codec, reader, "id", String.class, null);
            merchantAccountId = codec.readValue(String.class, null, reader.get("maid"));
            merchantCategoryId = codec.readValue(String.class, null, reader.get("mcid"));
            gameInfo = codec.readValue(ArrayList.class, GameParam.class, reader.get("gameInfo"));

            // risk is assigned only when present. Otherwise it keeps its prior value, which is
            // null on a fresh instance.
            if (reader.has("risk")) risk = codec.readValue(BetConfig.class, null, reader.get("risk"));
        }
    }

    public String gameConfigId;
    public List<GameSessionInfo> gameSessions;

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        if (code == 1) {
            codec.write(gameConfigId, "gameConfigId");
            codec.writeTyped("gameSessions", gameSessions, ArrayList.class, GameSessionInfo.class);
        }
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) {
            gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
            gameSessions = codec.readValue(ArrayList.class, GameSessionInfo.class, reader.get("gameSessions"));
        }
    }
}
