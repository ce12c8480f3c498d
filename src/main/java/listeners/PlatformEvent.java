package listeners;

/**
 * An event of the platform that a {@link PlatformListener} receives.
 */
public class PlatformEvent {
}
