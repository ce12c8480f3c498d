// Stand-in for the analytics connector's filter lists (reserved origins, blocked events, blocked parameters); this build blocks nothing.
package connector;

import java.util.Collections;
import java.util.List;

public final class AnalyticsFilters {
    public static final List<String> reservedOrigins = Collections.emptyList();
    public static final List<String> blockedEvents = Collections.emptyList();
    public static final List<String> blockedParams = Collections.emptyList();

    private AnalyticsFilters() {
    }
}
