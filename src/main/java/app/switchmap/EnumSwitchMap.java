/*
 * Fills a static int table so that slots 0 to 5 hold 1 to 6. Each assignment has its own try
 * block, so a NoSuchFieldError at one slot does not skip the slots after it.
 */
package app.switchmap;

import util.IntArrays;

public final class EnumSwitchMap {
    /**
     * The length comes from IntArrays.values(6); the static block below writes slots 0 to 5.
     */
    public static final int[] switchMap = new int[IntArrays.values(6).length];

    static {
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
