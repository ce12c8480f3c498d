package app.ui2;

/**
 * Footer part of LeaderboardPanel; the panel only declares a field of this type.
 */
public final class ListFooter {
}
