package util;

/**
 * String checks shared by the launcher and the tracker.
 */
public final class Strings {
    private Strings() {
    }

    /** True for null, "" and text of whitespace only. */
    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
