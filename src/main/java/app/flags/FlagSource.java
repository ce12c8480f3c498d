/*
 * Read-only contract for a named flag source that is either on or off.
 */
package app.flags;

public interface FlagSource {
    boolean isEnabled();
    String getName();
}
