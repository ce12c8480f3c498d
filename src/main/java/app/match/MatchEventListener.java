/*
 * Reacts to match events for one GameSession2: a code with ordinal 10 (challenge declined) only
 * calls onStarted, while ordinal 14 (match canceled) calls onStarted and then abort. Both cases
 * act only when the event's matchId equals the session's matchId, and any other code is ignored.
 */
package app.match;

import util.IntArrays;
import app.events.AdEvent;
import app.events.AdEventListener;
import app.messages.CodeCategoryMessage;
import app.model.AppLogger;
import game.protocol.MatchPlayer;
import game.protocol.PlayerMatchStatus;

public final class MatchEventListener implements AdEventListener
{

    // Lifecycle

    @Override
    public final void onAdEvent(AdEvent eventData) {
        CodeCategoryMessage task = eventData.ad;
        int requestType = IntArrays.ordinal(task.code);
        GameSession2 match = this.match;

        if (requestType != 10) {
            if (requestType == 14) {
                MatchPlayer instance = (MatchPlayer)task;
                // The matchId check keeps a cancellation meant for another match from aborting
                // this session; onStarted runs before abort.
                if (instance.matchId == match.matchId) {
                    AppLogger.info("MatchCanceled: " + match.matchId);
                    match.onStarted();
                    match.abort();
                }
            }
        } else {
            PlayerMatchStatus messageOut = (PlayerMatchStatus)task;
            if (messageOut.matchId == match.matchId) {
                AppLogger.info("H2HChallengeDeclined: " + match.matchId + ". Opponent: " + messageOut.playerId);
                // A declined challenge calls onStarted without aborting.
                match.onStarted();
            }
        }
    }

    public MatchEventListener(GameSession2 match) {
        this.match = match;
    }


    // Communication

    public final GameSession2 match;
}
