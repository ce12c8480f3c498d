/*
 * Lists the device queries and analytics calls that each platform implements; logEvent comes in
 * two forms, with and without a string parameter map, both returning a boolean.
 */
package app.model;

import java.util.Map;

import display.ScreenInfo;

/** The platform services the game reaches through AppState.getPlatformHelper(). */
public interface Environment2 {
    String getDeviceDescription();

    ScreenInfo getScreenInfo();

    int getStatusBarHeight();

    Version getAppVersion();

    boolean logEvent(String eventId);

    boolean logEvent(String eventId, Map<String, String> params);

    boolean isLauncherActive();
}
