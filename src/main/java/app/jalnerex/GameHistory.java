package app.jalnerex;

import java.util.ArrayList;

import codec.MessageCodec;
import codec.MessageReader;

public final class GameHistory implements MessageCodec.Codable {

    public ArrayList<HistoryEntry> entries;

    {
        entries = new ArrayList<HistoryEntry>();
    }

    @Override
    public final void write(MessageCodec handler) {
        // A null list writes no "entries" field at all.
        if (entries != null) {
            handler.writeObject("entries", entries, ArrayList.class, HistoryEntry.class);
        }
    }

    @Override
    public final void read(MessageCodec handler, MessageReader reader) {
        // Replaces the list with what was read instead of merging into it.
        entries = (ArrayList) androidx.work.a_2.k(handler, reader, "entries", ArrayList.class, HistoryEntry.class);
    }
}
