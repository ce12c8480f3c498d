package app.ui2;

/**
 * Header part of LeaderboardPanel; the panel only declares a field of this type.
 */
public final class ListHeader {
}
