/*
 * Orders Theme objects ascending by info.sort, comparing with Integer.compare rather than
 * subtraction.
 */
package app.jalnerex;

import codec.Codec;

import java.util.Comparator;

public final class ThemeComparator implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        final Theme t = (Theme)o;
        final Theme t2 = (Theme)o2;
        return Integer.compare(t.info.sort, t2.info.sort);
    }
}
