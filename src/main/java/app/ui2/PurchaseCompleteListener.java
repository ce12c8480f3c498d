/*
 * On each user data change, copies the current user's rank into the WinningsLayout and sets the
 * rank icon's region to the one getPlayerRank returns.
 */
package app.ui2;

import app.events.UserDataListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.jalnerex.AppState;

public final class PurchaseCompleteListener implements UserDataListener {
    public final WinningsLayout screen;

    public PurchaseCompleteListener(WinningsLayout screen) {
        super();

        this.screen = screen;
    }

    @Override
    public final void onUserDataChanged() {
        final WinningsLayout layout = this.screen;
        // rank is stored before getPlayerRank is called. The cast below requires the icon's
        // drawable to be a TextureRegionDrawable.
        layout.rank = AppState.currentUser.rank;
        ( ( TextureRegionDrawable ) layout.rankIcon.getDrawable() ).setRegion( layout.getPlayerRank( ) );
    }
}
