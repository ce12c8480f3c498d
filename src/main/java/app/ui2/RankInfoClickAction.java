/*
 * On an accepted click, opens an ErrorPopup for the login screen's user type, but only when
 * AppState has rank info text for it. Otherwise it just logs a warning.
 */
package app.ui2;

import app.model.AppLogger;
import app.ui.ErrorPopup;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class RankInfoClickAction extends ClickListener {
    public final LoginScreen screen;

    public RankInfoClickAction(LoginScreen ui2LoginScreen) {
        this.screen = ui2LoginScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.acceptsNow()) {
            // Empty rank info means there is nothing to show, so no popup is built for that user
            // type.
            if (AppState.getProfileRankInfo(this.screen.userType).isEmpty()) {
                AppLogger.warn("No rank info message for rank: " + this.screen.userType);
                return;
            }
            AppState.showPopup(new ErrorPopup(this.screen.userType), null);
        }
    }
}
