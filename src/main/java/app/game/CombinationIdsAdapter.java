package app.game;

import codec.MessageCodec;
import codec.MessageReader;
import codec.MessageWriter;
import text.MessageFormat;
import rules.Section;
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
     * Keeps the map as given. writeTo's output order then follows the HashMap's iteration order.
     */
    public CombinationIdsAdapter(HashMap<Section, List<Integer>> idsByStatus) {
        this.idsByStatus = idsByStatus;
    }

    public CombinationIdsAdapter(MessageReader reader) {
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
        if (!reader.isObject()) {
            throw new IllegalArgumentException();
        }
        MessageReader node = reader.child;
        int index = 0;
        while (node != null) {
            MessageReader section = node;
            node = section.next;
            if (!section.isObject()) {
                throw new IllegalArgumentException(MessageFormat.format("SSO ID: ", index));
            }
            List<Integer> list = this.idsByStatus.get(Section.fromId(index));
            MessageReader item = section.child;
            while (item != null) {
                MessageReader t = item;
                item = t.next;
                // Only ints and nulls are accepted. Any other item type is logged and rejected.
                if (t.isInt()) {
                    list.add(t.intValue());
                    continue;
                }
                if (t.isNull()) {
                    list.add(null);
                    continue;
                }
                AppLogger.info("Invalid type: ".concat(androidx.work.a_2.A(t.type)));
                throw new IllegalArgumentException("Invalid type");
            }
            index++;
        }
    }

    /**
     * Writes an array of arrays, one inner array per map entry in key order. Without a writer
     * nothing is written. An IOException is printed and swallowed, which can leave the output
     * partly written.
     */
    public void writeTo(MessageCodec codec) {
        MessageWriter writer = codec.writer;
        if (writer != null) {
            try {
                writer.beginArray();
                // A null map produces an empty outer array.
                if (idsByStatus != null) {
                    for (Section status : idsByStatus.keySet()) {
                        writer.beginArray();
                        List<Integer> combinations = idsByStatus.get(status);
                        for (Integer combination : combinations) {
                            writer.writeInt(combination);
                        }
                        writer.endArray();
                    }
                }
                writer.endArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
