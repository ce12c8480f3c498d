package app.modes;

import app.game.GameConfigAdapter;

/**
 * What a session needs to know about its game mode. match.GameSession tells the four modes apart by
 * the subclass: BetGameInfo 1 (training), OnlineGameInfo 2 (head-to-head), OfflineGameInfo 3 (bet
 * game on the server), NearbyGameSettings 4 (nearby).
 */
public abstract class GameInfo {
    public GameConfigAdapter config;
}
