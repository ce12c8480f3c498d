package app.modes;

/**
 * Mode 4: a nearby game that app.match.MatchHost runs; pvpOnly starts it without the ready
 * handshake (a rematch).
 */
public final class NearbyGameSettings extends GameInfo {
    public String gameSessionId;
    public boolean pvpOnly;
}
