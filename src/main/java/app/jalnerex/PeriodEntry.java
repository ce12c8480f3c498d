package app.jalnerex;

/**
 * An entry for a period, optionally bounded by a start and an end time.
 */
public final class PeriodEntry {

    /**
     * A key identifying the period
     */
    public final String key;

    /**
     * A text to represent the key
     */
    public final String label;

    /**
     * Start of the period
     */
    public final long startTime;

    /**
     * End of the period
     */
    public final long endTime;

    /**
     * Whether start and end times are set
     */
    public final boolean hasPeriod;

    /**
     * No period: both times are 0 and hasPeriod is false. Test hasPeriod, not zero times.
     */
    public PeriodEntry(String key, String label) {
        this(key, label, 0L, false, 0L);
    }

    /**
     * Always sets hasPeriod true, even when both times are 0.
     */
    public PeriodEntry(String key, String label, long startDate, long endDate) {
        this(key, label, startDate, true, endDate);
    }

    public PeriodEntry(String key, String label, long startTime, boolean hasPeriod, long endTime) {
        this.key = key;
        this.label = label;
        this.hasPeriod = hasPeriod;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
