/*
 * Read-only contract for a named flag that is either on or off.
 */
package app.flags;

public interface FlagHolder {
    boolean isEnabled();
    String getName();
}
