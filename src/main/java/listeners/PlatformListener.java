/*
 * Single-method callback that receives a PlatformEvent through onPlatform.
 */
package listeners;

public interface PlatformListener {
    void onPlatform(PlatformEvent event);
}
