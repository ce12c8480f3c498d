/*
 * Immutable outcome of one attribution attempt, built by AttributionTask.resolveResult: done and
 * retry flags, retry delay, attempt duration, the request log (kept as payload) and the response.
 */
package app.attribution;

import json.JsonBase;
import json.JsonConstants;
import json.JsonObjectAlt;
import json.JsonObjectValue;

public final class AttributionResult {
    public final boolean done;
    public final long durationMillis;
    public final long delayMillis;
    public final JsonObjectValue payload;
    public final JsonBase response;
    public final boolean retryable;

    /**
     * Argument order differs from field order: retryable comes before delayMillis.
     */
    public AttributionResult(
            boolean done,
            boolean retryable,
            long delayMillis,
            long durationMillis,
            JsonObjectAlt payload,
            JsonConstants response
    ) {
        this.done = done;
        this.retryable = retryable;
        this.delayMillis = delayMillis;
        this.durationMillis = durationMillis;
        this.payload = payload;
        this.response = response;
    }
}
