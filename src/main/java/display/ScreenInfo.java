package display;

/**
 * The screen class of the device, read from the app's resources.
 */
public final class ScreenInfo {
    public boolean largeScreen;
    public String sizeQualifier;
    public String sizeDescription;
    /** Large screens may rotate; the others stay in portrait. */
    public boolean rotationEnabled;
}
