/*
 * Adds no fields, so only the inherited StatusCodeMessage status is serialized.
 */
package app.protocol;

import app.messages.StatusCodeMessage;

public final class EmptyMessage extends StatusCodeMessage {
}
