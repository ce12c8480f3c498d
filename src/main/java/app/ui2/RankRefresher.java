/*
 * Keeps a LoginScreen in step with the current user on each refresh. When the rank differs from
 * userType, it stores the rank (logged and replaced by 0 if outside the image table), points the
 * avatar's existing drawable at that image and shows the rank name. The name field is rewritten
 * every time.
 */
package app.ui2;

import app.events.RefreshListener;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.model.AppLogger;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class RankRefresher implements RefreshListener {

    public final LoginScreen panel;

    public RankRefresher(LoginScreen panel) {
        this.panel = panel;
    }

    @Override
    public void onRefresh() {
        int rank = AppState.currentUser.rank;
        if (panel.userType != rank) {
            if (rank < 0 || rank > Assets.playerRankImages.length - 1) {
                AppLogger.error("Invalid player rank: " + rank);
                rank = 0;
            }
            panel.userType = rank;
            rank = panel.userType;
            TextureRegion texture;
            if (rank >= 0 && rank < Assets.playerRankImages.length)
                texture = Assets.playerRankImages[rank];
            else
                texture = Assets.playerRankImages[0];
            // The cast requires the avatar to hold a TextureRegionDrawable.
            TextureRegionDrawable drawable = (TextureRegionDrawable) panel.avatar.getDrawable();
            if (drawable.getRegion() != texture)
                drawable.setRegion(texture);
            panel.statusLabel.setText(AppState.getRankName(panel.userType));
        }
        String name = AppState.currentUser.name;
        panel.inputField.setText(name);
    }

}
