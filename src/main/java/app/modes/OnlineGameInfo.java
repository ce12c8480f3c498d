package app.modes;

import app.match.sync.MatchAssignment;
import app.match.sync.MatchStartMessage;
import app.model.HostPort;
import app.protocol.GameResultReply;

/**
 * Mode 2: an online head-to-head match, registered through matchmaking and run by GameSession2.
 * An async match that has already ended carries its gameResult and assignment.
 */
public final class OnlineGameInfo extends GameInfo {
    public long matchId;
    public boolean started;
    public String gameSessionId;
    public boolean isPrivate;
    public HostPort endpoint;
    public int matchConfigId;
    public int matchMakingMode;
    public long challengedPlayerId;
    public long oldMatchId;
    public int synchroType;
    public int manualMatchingType;
    public int mode;
    public GameResultReply gameResult;
    public MatchAssignment assignment;
    public MatchStartMessage startMessage;
}
