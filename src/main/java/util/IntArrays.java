package util;

/**
 * The enums that the build stores as ints: a constant is its ordinal + 1, and 0 stands for null.
 */
public final class IntArrays {
    private IntArrays() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
