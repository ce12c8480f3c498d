package app.modes;

/**
 * Mode 1: a local training game against computer players, run by app.match.OfflineMatch.
 */
public final class BetGameInfo extends GameInfo {
}
