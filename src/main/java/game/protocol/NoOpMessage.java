/*
 * Adds nothing to CodeCategoryMessage, so only the inherited fields are sent.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;

public final class NoOpMessage extends CodeCategoryMessage {
}
