package app.ui2;

import app.game3.TutorialScreenHolder;
import app.jalnerex.Assets;
import app.scoring.Rating;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The header's connection-quality icon: shows the Assets.connectionQuality region of the last
 * rating the server connection reported.
 */
public final class ConnQualityPopupAction extends Image {
    public final PlayerPanel panel;
    public Rating connectionQuality = Rating.VeryPoor;

    public ConnQualityPopupAction(TutorialScreenHolder panel) {
        super(new TextureRegionDrawable(Assets.connectionQuality[Rating.VeryPoor.score]));
        this.panel = panel;
    }

    /** The drawable is a RegionDrawable; its region is changed in place. */
    public final void setImage(TextureRegion region) {
        ((TextureRegionDrawable) getDrawable()).setRegion(region);
    }
}
