package app.message;

import protocol.VariantMessage;

/**
 * Adds nothing to VariantMessage; it is told apart only by its class.
 */
public final class RiskModeBetChangedMessage extends VariantMessage {
}
