package app.ui2;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    @Override
    public final int compare(Object x0, Object x1) {
        // Entries are ordered by Integer.compare on their state; non-PlayerResult arguments throw
        // ClassCastException.
        return Integer.compare(((MatchResultScreen.PlayerResult) x0).state, ((MatchResultScreen.PlayerResult) x1).state);
    }
}
