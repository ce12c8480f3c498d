package diagnostics;

import app.gameui.IndexedGameScreen;
import game.service.LoginProvider;

/** Diagnostics message with three string fields and a login provider. */
public final class DiagnosticsHeader extends IndexedGameScreen {

    public String appKey;
    public String userAgent;
    public String region;
    public LoginProvider userProfile;

    public DiagnosticsHeader() {
        // Passes 2 to the superclass, where DiagnosticsReport passes 1.
        super(2);
    }
}
