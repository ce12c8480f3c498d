/*
 * Holds the saved list of finished games as a libGDX Json.Serializable, under the single key
 * "entries" with HistoryEntry as the element type.
 */
package app.jalnerex;

import java.util.ArrayList;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameHistory implements Json.Serializable {

    public ArrayList<HistoryEntry> entries;

    {
        entries = new ArrayList<HistoryEntry>();
    }

    @Override
    public final void write(Json handler) {
        // A null list writes no key at all, which leaves an empty object.
        if (entries != null) {
            handler.writeValue("entries", entries, ArrayList.class, HistoryEntry.class);
        }
    }

    @Override
    public final void read(Json handler, JsonValue reader) {
        entries = (ArrayList) handler.readValue("entries", ArrayList.class, HistoryEntry.class, reader);
    }
}
