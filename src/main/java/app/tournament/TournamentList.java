package app.tournament;

import app.codec.MessageCodec;
import app.codec.MessageReader;
import app.compat.EnumMappings;
import app.enums.IntArrays;
import app.messages.RequestMessage;
import app.text.MessageFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TournamentList extends RequestMessage {
    public List<TournamentList.TournamentConfig> tournamentConfigs;

    @Override
    public final void writeTo(MessageCodec codec) {
        super.writeTo(codec);
        // The tournamentConfigs list is written only for version 1. For any other version the
        // field is not serialized.
        if (this.version == 1) {
            codec.writeList(
                    "tournamentConfigs",
                    this.tournamentConfigs,
                    ArrayList.class,
                    TournamentList.TournamentConfig.class
            );
        }
    }

    @Override
    public final void readFrom(MessageCodec codec, MessageReader reader) {
        super.readFrom(codec, reader);
        // For other versions tournamentConfigs is not read and keeps its previous value.
        if (this.version == 1) {
            this.tournamentConfigs = codec.read(
                    ArrayList.class,
                    TournamentList.TournamentConfig.class,
                    reader.get("tournamentConfigs")
            );
        }
    }

    public static final class TournamentConfig implements MessageCodec.Bindable {
        public String id;
        public int type;
        public String name;
        public int entryFee;
        public List<TournamentList.TournamentEntry> tournaments;

        @Override
        public final void writeTo(MessageCodec codec) {
            codec.write(this.id, "id");
            EnumMappings.logMessage(this.type, codec, "type");
            codec.write(this.name, "name");
            codec.write(this.entryFee, "entryFee");
            codec.writeList(
                    "tournaments",
                    this.tournaments,
                    ArrayList.class,
                    TournamentList.TournamentEntry.class
            );
        }

        @Override
        public final void readFrom(MessageCodec codec, MessageReader reader) {
            // The remaining fields are read only after type matches a known code.
            this.id = (String) androidx.work.a_2.k(codec, reader, "id", String.class, (Object) null);
            int typeCode = codec.read(Integer.TYPE, (Object) null, reader.get("type"));
            // The candidates are the values of IntArrays for 3. Each one is compared by its code,
            // not by its own value.
            int[] types = IntArrays.values(3);
            int count = types.length;

            for (int index = 0; index < count; ++index) {
                int candidate = types[index];
                if (IntArrays.codeOf(candidate) == typeCode) {
                    this.type = candidate;
                    this.name = codec.read(String.class, (Object) null, reader.get("name"));
                    this.entryFee = codec.read(Integer.TYPE, (Object) null, reader.get("entryFee"));
                    this.tournaments = codec.read(
                            ArrayList.class,
                            TournamentList.TournamentEntry.class,
                            reader.get("tournaments")
                    );
                    return;
                }
            }

            // An unknown type code aborts the whole read instead of leaving type unset.
            throw new IllegalArgumentException(MessageFormat.format("", typeCode));
        }
    }

    /**
     * Dates go over the wire as whole Unix seconds. Milliseconds are dropped, so 1500 ms is
     * written as 1 and read back as 1000 ms.
     */
    public static final class TournamentEntry implements MessageCodec.Bindable {
        public String id;
        public String name;
        public Date regCloseTime;
        public Date regOpenTime;
        public Date scheduledFor;

        @Override
        public final void writeTo(MessageCodec codec) {
            codec.write(this.id, "id");
            codec.write(this.name, "name");
            // All three dates must be non-null, or writing throws a NullPointerException.
            codec.write(this.scheduledFor.getTime() / 1000L, "scheduledFor");
            codec.write(this.regOpenTime.getTime() / 1000L, "regOpenTime");
            codec.write(this.regCloseTime.getTime() / 1000L, "regCloseTime");
        }

        @Override
        public final void readFrom(MessageCodec codec, MessageReader reader) {
            this.id = (String) androidx.work.a_2.k(codec, reader, "id", String.class, (Object) null);
            this.name = codec.read(String.class, (Object) null, reader.get("name"));
            this.scheduledFor = new Date(codec.read(Long.TYPE, (Object) null, reader.get("scheduledFor")) * 1000L);
            this.regOpenTime = new Date(codec.read(Long.TYPE, (Object) null, reader.get("regOpenTime")) * 1000L);
            this.regCloseTime = new Date(codec.read(
                    Long.TYPE,
                    (Object) null,
                    reader.get("regCloseTime")
            ) * 1000L);
        }
    }
}
