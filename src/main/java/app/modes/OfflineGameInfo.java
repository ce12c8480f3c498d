package app.modes;

import app.game.Payouts;
import app.model.HostPort;

/**
 * Mode 3: a one-player bet game that the server runs, with its stake (bet, multiplier).
 */
public final class OfflineGameInfo extends GameInfo {
    public Payouts.Bet bet;
    public Payouts.Multiplier multiplier;
    public HostPort rewards;
    public boolean started;
    public String gameSessionId;
    public boolean isPrivate;
    public HostPort endpoint;
}
