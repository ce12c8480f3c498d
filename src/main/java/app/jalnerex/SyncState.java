package app.jalnerex;

/**
 * Mutable holder of one player's sync values. version starts at 1, the strings start empty rather
 * than null, and every other field starts at zero or false.
 */
public final class SyncState {

    public int version = 1;
    public long balance;
    public String name = "";
    public String title = "";
    public String description = "";
    public long startTime;
    public int rank;
    public int score;
    public int bestScore;
    public int rolls;
    public int moves;
    public boolean finished;
}
