/*
 * Status-only reply that carries nothing beyond the inherited status fields.
 */
package app.protocol;

import app.messages.StatusCodeMessage;

public final class EmptyReply extends StatusCodeMessage {
}
