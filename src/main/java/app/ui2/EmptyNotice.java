package app.ui2;

/**
 * Empty-list notice part of LeaderboardPanel; the panel only declares a field of this type.
 */
public final class EmptyNotice {
}
