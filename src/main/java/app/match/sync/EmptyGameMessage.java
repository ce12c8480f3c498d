/*
 * Adds no fields and inherits its serialization unchanged from RequestOnlyMessage.
 */
package app.match.sync;

import app.messages.RequestOnlyMessage;

public final class EmptyGameMessage extends RequestOnlyMessage {
}
