package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import app.rules.Section;
import app.model.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds combination ids per Section. Entries inside a list may be null.
 */
public final class CombinationIdsAdapter {

    public final Map<Section, List<Integer>> idsByStatus;

    /**
     * Keeps the map as given. writeTo's output order does not depend on the HashMap's iteration order.
     */
    public CombinationIdsAdapter(HashMap<Section, List<Integer>> idsByStatus) {
        this.idsByStatus = idsByStatus;
    }

    public CombinationIdsAdapter(JsonValue reader) {
        // Every Section is seeded with an empty list in declaration order, so sections absent from
        // the input still appear and are written in a stable order.
        this.idsByStatus = new LinkedHashMap<Section, List<Integer>>();
        for (Section section : Section.values()) {
            idsByStatus.put(section, new ArrayList<Integer>());
        }
        // A null reader leaves every section empty.
        if (reader == null) {
            return;
        }
        // Children are matched to sections by position: the n-th child goes to Section.fromId(n).
        // For example, the third child goes to fromId(2).
        if (!reader.isArray()) {
            throw new IllegalArgumentException();
        }
        JsonValue node = reader.child;
        int index = 0;
        while (node != null) {
            JsonValue section = node;
            node = section.next;
            if (!section.isArray()) {
                throw new IllegalArgumentException("SSO ID: " + index);
            }
            List<Integer> list = this.idsByStatus.get(Section.fromId(index));
            JsonValue item = section.child;
            while (item != null) {
                JsonValue t = item;
                item = t.next;
                // Only ints and nulls are accepted. Any other item type is logged and rejected.
                if (t.isLong()) {
                    list.add(t.asInt());
                    continue;
                }
                if (t.isNull()) {
                    list.add(null);
                    continue;
                }
                AppLogger.info("Invalid type: ".concat(t.type().name()));
                throw new IllegalArgumentException("Invalid type");
            }
            index++;
        }
    }

    /**
     * Writes an array of arrays, the n-th inner array holding the ids of Section.fromId(n), up to
     * the last section in the map, empty for a section that it lacks. Without a writer
     * nothing is written. An IOException is printed and swallowed, which can leave the output
     * partly written.
     */
    public void writeTo(Json codec) {
        JsonWriter writer = codec.getWriter();
        if (writer != null) {
            try {
                writer.array();
                // A null map produces an empty outer array.
                if (idsByStatus != null) {
                    int last = -1;
                    for (Section section : idsByStatus.keySet()) {
                        last = Math.max(last, section.id);
                    }
                    for (int i = 0; i <= last; i++) {
                        writer.array();
                        List<Integer> combinations = idsByStatus.get(Section.fromId(i));
                        if (combinations != null) {
                            for (Integer combination : combinations) {
                                writer.value(combination);
                            }
                        }
                        writer.pop();
                    }
                }
                writer.pop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
