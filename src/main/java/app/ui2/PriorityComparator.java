package app.ui2;

import gamemessages.ScoresMessage;
import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    public final long id;

    /**
     * l is the id of the entry that sorts to the end of the list.
     */
    public PriorityComparator(long l) {
        this.id = l;
    }

    // Entries whose id matches sort after the other entry; the rest are ordered by score
    @Override
    public final int compare(Object o1, Object o2) {
        // Any element that is not a ScoreEntry throws ClassCastException here.
        ScoresMessage.ScoreEntry scoreEntry1 = (ScoresMessage.ScoreEntry) o1;
        ScoresMessage.ScoreEntry scoreEntry2 = (ScoresMessage.ScoreEntry) o2;

        // The entry with the matching id goes after the other one
        if (scoreEntry1.id == this.id) {
            return 1;
        }

        if (scoreEntry2.id == this.id) {
            return -1;
        }

        // If neither matches, compare the scores in reverse order
        return Integer.compare(scoreEntry2.score, scoreEntry1.score);
    }
}
