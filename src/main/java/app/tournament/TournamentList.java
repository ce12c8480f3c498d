/*
 * JSON message carrying tournament configurations for a libGDX Json codec. TournamentList adds the
 * configs to RequestMessage's own fields when status is 1. Each TournamentConfig writes its id,
 * type, name, entry fee and entries, and each TournamentEntry stores three Date values as whole
 * seconds. Reading mirrors writing key by key, so key names must match on both sides.
 */
package app.tournament;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.compat.EnumMappings;
import util.IntArrays;
import app.messages.RequestMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TournamentList extends RequestMessage {
    /**
     * Stays null unless set directly or read from a status-1 message.
     */
    public List<TournamentList.TournamentConfig> tournamentConfigs;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // The tournamentConfigs list is written only for status 1. For any other status the
        // field is not serialized.
        if (this.status == 1) {
            codec.writeValue(
                    "tournamentConfigs",
                    this.tournamentConfigs,
                    ArrayList.class,
                    TournamentList.TournamentConfig.class
            );
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        // For other statuses tournamentConfigs is not read and keeps its previous value.
        if (this.status == 1) {
            // The element type is given explicitly so each list entry is read through
            // TournamentConfig.read.
            this.tournamentConfigs = codec.readValue(
                    ArrayList.class,
                    TournamentList.TournamentConfig.class,
                    reader.get("tournamentConfigs")
            );
        }
    }

    public static final class TournamentConfig implements Json.Serializable {
        public String id;
        public int type;
        public String name;
        public int entryFee;
        public List<TournamentList.TournamentEntry> tournaments;

        @Override
        public final void write(Json codec) {
            codec.writeValue("id", this.id);
            // The type code is written through EnumMappings.logMessage under the key "type", which
            // read parses back as an integer.
            EnumMappings.logMessage(this.type, codec, "type");
            codec.writeValue("name", this.name);
            codec.writeValue("entryFee", this.entryFee);
            codec.writeValue(
                    "tournaments",
                    this.tournaments,
                    ArrayList.class,
                    TournamentList.TournamentEntry.class
            );
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            this.id = (String) codec.readValue("id", String.class, reader);
            // The stored code is matched against the three IntArrays values by their ordinal; the
            // first match becomes type, and only then are the other fields read.
            int typeCode = codec.readValue(Integer.TYPE, null, reader.get("type"));
            int[] types = IntArrays.values(3);
            int count = types.length;

            for (int index = 0; index < count; ++index) {
                int candidate = types[index];
                if (IntArrays.ordinal(candidate) == typeCode) {
                    this.type = candidate;
                    this.name = codec.readValue(String.class, null, reader.get("name"));
                    this.entryFee = codec.readValue(Integer.TYPE, null, reader.get("entryFee"));
                    this.tournaments = codec.readValue(
                            ArrayList.class,
                            TournamentList.TournamentEntry.class,
                            reader.get("tournaments")
                    );
                    return;
                }
            }

            // An unknown code fails the read with the code as message; id is already set by then.
            throw new IllegalArgumentException(String.valueOf(typeCode));
        }
    }

    public static final class TournamentEntry implements Json.Serializable {
        public String id;
        public String name;
        public Date regCloseTime;
        public Date regOpenTime;
        public Date scheduledFor;

        @Override
        public final void write(Json codec) {
            codec.writeValue("id", this.id);
            codec.writeValue("name", this.name);
            // Milliseconds are divided by 1000 with truncation: 1,699,999 ms is written as 1699,
            // so sub-second precision is lost; all three dates must be set.
            codec.writeValue("scheduledFor", this.scheduledFor.getTime() / 1000L);
            codec.writeValue("regOpenTime", this.regOpenTime.getTime() / 1000L);
            codec.writeValue("regCloseTime", this.regCloseTime.getTime() / 1000L);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            this.id = (String) codec.readValue("id", String.class, reader);
            this.name = codec.readValue(String.class, null, reader.get("name"));
            // Seconds are scaled back to milliseconds, so a value of 1699 yields a Date at
            // 1,699,000 ms.
            this.scheduledFor = new Date(codec.readValue(Long.TYPE, null, reader.get("scheduledFor")) * 1000L);
            this.regOpenTime = new Date(codec.readValue(Long.TYPE, null, reader.get("regOpenTime")) * 1000L);
            this.regCloseTime = new Date(codec.readValue(
                    Long.TYPE,
                    null,
                    reader.get("regCloseTime")
            ) * 1000L);
        }
    }
}
