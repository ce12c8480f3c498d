/*
 * Adds nothing to VariantMessage; it is told apart only by its class.
 */
package app.message;

import protocol.VariantMessage;

public final class ExpressionReactionMessage extends VariantMessage {
}
