/*
 * Routes match responses to a GameSession2. Each response is first logged by its request type
 * name. Request ordinal 3 goes to onJoinResponse, ordinal 1 is a registration result handled here,
 * and other types stop after the log.
 */
package app.match;

import java.util.List;

import util.IntArrays;
import app.events.StoreEvent;
import app.events.StoreEventListener;
import app.match.sync.MatchSettings;
import app.match.sync.MatchStartMessage;
import app.messages.RequestOnlyMessage;
import app.model.AppLogger;
import app.modes.OnlineGameInfo;
import app.compat.EnumMappings;
import game.service.EnumMappers;

public final class MatchRegisterListener implements StoreEventListener
{

    // Lifecycle

    @Override
    public final void onStoreEvent(StoreEvent eventData) {
        AppLogger.info("PlatformMatchResponseEvent: ".concat(EnumMappers.requestTypeName(eventData.store.request)));
        RequestOnlyMessage responseMessage = eventData.store;
        int requestType = IntArrays.ordinal(responseMessage.request);
        GameSession2 matchRunner = this.match;

        if (requestType != 1) {
            if (requestType == 3) {
                matchRunner.onJoinResponse((MatchStartMessage)responseMessage);
            }
        } else {
            MatchSettings categoryMessageOut = (MatchSettings)responseMessage;
            int mode = matchRunner.modeType;
            // Registration results count only in mode type 2; a result in any other mode is logged
            // and left alone.
            if (mode != 2) {
                AppLogger.error("MatchRegisterResponse. Invalid mode: ".concat(EnumMappings.gameTypeName(mode)));
            } else {
                OnlineGameInfo onlineMatchSession = matchRunner.getH2HMatch();
                // A result whose matchConfigId or matchMakingMode differs from the session's H2H
                // match is ignored without logging, so a reply to another registration leaves this
                // session untouched.
                if ((categoryMessageOut.matchConfigId == onlineMatchSession.matchConfigId) && (categoryMessageOut.matchMakingMode == onlineMatchSession.matchMakingMode)) {
                    // Status 1 stores matchId and registrationId (as gameId) on the session, and
                    // any other status aborts it. Pending challenges in a successful reply are
                    // only logged.
                    if (categoryMessageOut.status != 1) {
                        AppLogger.error("MatchRegisterResponse failed!");
                        matchRunner.abort();
                    } else {
                        matchRunner.matchId = categoryMessageOut.matchId;
                        matchRunner.gameId = categoryMessageOut.registrationId;
                        AppLogger.info("MatchRegisterResponse. RegistrationID: " + matchRunner.gameId + ". MatchID: " + matchRunner.matchId);
                        List pendingChallenges = categoryMessageOut.pendingChallenges;
                        if (pendingChallenges != null && !pendingChallenges.isEmpty()) {
                            AppLogger.error("MatchRegisterResponse. Unhandled field: PendingChallenges");
                        }
                    }
                }
            }
        }

    }

    public MatchRegisterListener(GameSession2 match) {
        this.match = match;
    }


    // Communication

    public final GameSession2 match;
}
