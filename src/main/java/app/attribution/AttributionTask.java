/*
 * Sends one attribution request and turns its outcome into an AttributionResult. performRequest
 * times the call made through BaseRequestTask.send, records error, duration, URL and response in a
 * log object, and hands the outcome to resolveResult. resolveResult first picks a RetryDecision
 * from the action type and the response, then maps it to a result: a stop decision becomes a done
 * result, a negative delay becomes an attempt-based backoff, and any other delay is used as is.
 * execute and performRequest lock the task's monitor.
 */
package app.attribution;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import app.action.ActionData;
import app.action.ActionRequest;
import app.action.ActionType;
import json.JsonConstants;
import json.JsonObjectAlt;
import json.JsonObjectValue;
import app.request.BaseRequestTask;

public final class AttributionTask extends BaseRequestTask {
    public AttributionTask(Context context, Uri uri, JsonConstants config) {
        super(context, uri, config);
    }

    /**
     * Attempts are counted from 1: values below 1 select the first configured delay or the 7000 ms
     * fallback. Results that are not done carry an empty response rather than the server's.
     */
    public final AttributionResult resolveResult(
            int attempt,
            AttributionRequest request,
            long durationMillis,
            JsonObjectAlt log,
            boolean succeeded,
            JsonConstants response
    ) {
        RetryDecision decision;
        // Each branch that settles the decision leaves the block with break; falling through to
        // the end means stop. A delay of -1 asks for the attempt-based backoff below.
        decide: {
            ActionRequest actionRequest = (ActionRequest) request;
            ActionData actionData = actionRequest.actionData;
            // A successful Click stops whatever the response holds. A failed one retries with
            // backoff on attempts 1 and 2, and from attempt 3 gives up: not done, not retryable,
            // delay 0.
            if (actionData.type == ActionType.Click) {
                if (!succeeded) {
                    if (attempt >= 3) {
                        decision = new RetryDecision(false, false, 0L);
                    } else {
                        decision = new RetryDecision(false, true, -1L);
                    }
                    break decide;
                }
            } else if (actionData.type == ActionType.Smartlink) {
                // Smartlink never retries: a failure or a response whose type code is not 9 ends
                // with a non-retryable result.
                if (!succeeded || response.getType() != 9) {
                    decision = new RetryDecision(false, false, 0L);
                    break decide;
                }
            } else {
                // Any other type retries with backoff when the response is not type 9, is an empty
                // object, or lacks a true success flag.
                if (response.getType() != 9 || response.asObject().length() == 0) {
                    decision = new RetryDecision(false, true, -1L);
                    break decide;
                }

                JsonObjectValue body = response.asObject();
                if (!body.optBoolean("success", Boolean.valueOf(false))) {
                    decision = new RetryDecision(false, true, -1L);
                    break decide;
                }

                ActionType currentType = actionRequest.actionData.type;
                ActionType attributionType = ActionType.GetAttribution;
                if (currentType == attributionType) {
                    // Only GetAttribution may set its own delay: data.retry of 1500.6 rounds to
                    // 1501 ms and is used directly; a value that rounds to 0 or below falls
                    // through to stop.
                    JsonObjectValue data = body.optObject("data", false);
                    if (data != null && data.has("retry")) {
                        long retryMillis = Math.round(data.optDouble("retry", 0.0D));
                        if (retryMillis > 0L) {
                            decision = new RetryDecision(false, true, Math.max(0L, retryMillis));
                            break decide;
                        }
                    }
                }
            }

            decision = new RetryDecision(true, false, 0L);
        }

        if (decision.stop) {
            return new AttributionResult(true, false, 0L, durationMillis, log, response);
        } else {
            long delayMillis = decision.delayMillis;
            if (delayMillis < 0L) {
                boolean retryable = decision.retryable;
                long retryDelay;
                synchronized (this) {
                    long[] retryDelays = this.retryDelays;
                    if (retryDelays != null && retryDelays.length != 0) {
                        // The attempt becomes an index clamped to the array: with delays {1000,
                        // 5000}, attempt 1 uses 1000 and attempts 2, 3 or more all use 5000.
                        int index = Math.min(retryDelays.length - 1, Math.max(0, attempt - 1));
                        retryDelay = this.retryDelays[index];
                    } else {
                        // Fallback backoff when no retry delays are configured
                        int step = Math.max(1, attempt);
                        // With no configured delays: attempt 1 or less waits 7000 ms, 2 waits
                        // 30000, 3 waits 300000 and 4 or more 1800000.
                        if (step != 1) {
                            if (step != 2) {
                                if (step == 3) {
                                    retryDelay = 300000L;
                                } else {
                                    retryDelay = 1800000L;
                                }
                            } else {
                                retryDelay = 30000L;
                            }
                        } else {
                            retryDelay = 7000L;
                        }
                    }
                }

                return new AttributionResult(
                        false,
                        retryable,
                        retryDelay,
                        durationMillis,
                        log,
                        new JsonConstants("")
                );
            } else {
                boolean retryable = decision.retryable;
                return new AttributionResult(false, retryable, delayMillis, durationMillis, log, new JsonConstants(""));
            }
        }
    }

    public final synchronized AttributionResult execute(int attempt, AttributionRequest request) {
        return performRequest(attempt, request);
    }

    /**
     * Only IOException from send becomes a failed result; any other Throwable is rethrown after
     * duration, URL and an empty response are logged.
     */
    public final synchronized AttributionResult performRequest(int attempt, AttributionRequest request) {
        long startMillis = System.currentTimeMillis();
        JsonObjectAlt log = JsonObjectAlt.create();
        JsonConstants emptyResponse = new JsonConstants("");

        AttributionResult failedResult;
        requestFailed: {
            JsonConstants response;
            try {
                try {
                    response = BaseRequestTask.send(log, context, uri, headers, params);
                } catch (IOException e) {
                    log.putString("error", Objects.toString(e.getMessage(), ""));
                    log.putString("stacktrace", Objects.toString(Log.getStackTraceString(e), ""));
                    // The failed result is resolved before duration and URL are logged, but it
                    // holds the same log object, so entries added after the break still show in
                    // its payload.
                    failedResult = this.resolveResult(
                            attempt,
                            request,
                            System.currentTimeMillis() - startMillis,
                            log,
                            false,
                            emptyResponse
                    );
                    break requestFailed;
                }
            } catch (Throwable e) {
                log.putNumber("duration", Long.valueOf(System.currentTimeMillis() - startMillis));
                log.putString("url", this.uri.toString());
                log.putJson("response", emptyResponse);
                throw e;
            }
            // Duration is measured again for resolveResult, so the logged value and durationMillis
            // can differ slightly.
            log.putNumber("duration", Long.valueOf(System.currentTimeMillis() - startMillis));
            log.putString("url", this.uri.toString());
            log.putJson("response", response);
            return this.resolveResult(attempt, request, System.currentTimeMillis() - startMillis, log, true, response);
        }

        log.putNumber("duration", Long.valueOf(System.currentTimeMillis() - startMillis));
        log.putString("url", this.uri.toString());
        log.putJson("response", emptyResponse);
        return failedResult;
    }
}
