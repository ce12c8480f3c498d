/*
 * Adds no members, so it serializes exactly as RequestMessage does.
 */
package app.tournament;

import app.messages.RequestMessage;

public final class TournamentTypeAdapterOne extends RequestMessage {

}
