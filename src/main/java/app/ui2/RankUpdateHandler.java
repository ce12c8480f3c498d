/*
 * User-data listener that copies the current user's rank into a player panel and swaps the region
 * of the panel's portrait drawable to the matching rank image.
 */
package app.ui2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.events.UserDataListener;
import app.model.AppLogger;
import app.game3.TutorialScreenHolder;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Refreshes the player panel whenever the assigned rank changes.
 */
public final class RankUpdateHandler implements UserDataListener
{
    public final PlayerPanel owner;

    /**
     * Takes a TutorialScreenHolder and stores it as the PlayerPanel owner.
     */
    public RankUpdateHandler(TutorialScreenHolder owner)
    {
        this.owner = owner;
    }


    @Override
    public void onUserDataChanged()
    {
        this.owner.rank = AppState.currentUser.rank;

        // The portrait must hold a TextureRegionDrawable. Its region is changed in place rather
        // than replaced.
        TextureRegionDrawable drawable = (TextureRegionDrawable) this.owner.portrait.getDrawable();
        TextureRegion region = null;

        // Out-of-range ranks log a warning and fall back to the first image. With 5 images, rank 7
        // or -1 shows index 0.
        if ((this.owner.rank >= 0) && (this.owner.rank < Assets.playerTabRanks.length))
        {
            region = Assets.playerTabRanks[this.owner.rank];
        }
        else
        {
            AppLogger.warn("Unknown player rank");
            region = Assets.playerTabRanks[0];
        }

        drawable.setRegion(region);
    }
}
