package app.ui2;

import inputstate.ClickGuard;
import java.util.Comparator;

public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object x0, Object x1) {
        // Entries are ordered by Codec.compare on their state; non-PlayerResult arguments throw
        // ClassCastException.
        return Integer.compare(((ResultTable.PlayerResult) x0).state, ((ResultTable.PlayerResult) x1).state);
    }
}
