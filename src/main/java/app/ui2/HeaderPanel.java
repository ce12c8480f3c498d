package app.ui2;

import app.model.AppLogger;
import app.model.PlayerProfile;
import app.jalnerex.AppState;
import app.jalnerex.Formatting;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Header row showing rank, player name and formatted value; a null profile leaves all three labels
 * empty.
 */
public final class HeaderPanel extends WidgetGroup {
    public final int variant;
    public final PlayerProfile pageInfo;
    public Image root;
    public Label prefixLabel;
    public Label nameLabel;
    public Label numberLabel;
    
    public HeaderPanel(int variant, PlayerProfile pageInfo) {
        super();
        this.variant = variant;
        this.pageInfo = pageInfo;
        // Variant 1 takes the alternate row background; any other value uses the normal one.
        TextureAtlas.AtlasRegion region = variant == 1 ? AppState.rowBackgroundAlt : AppState.rowBackground;
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(region, 20, 20, 20, 20));
        this.root = new Image(drawable);
        this.N(this.root);
        Label.LabelStyle style = new Label.LabelStyle();
        style.a = AppState.labelFont;
        style.b = Color.WHITE;
        this.prefixLabel = new Label(this.b0(), style);
        this.prefixLabel.Q(1);
        this.prefixLabel.f = 2;
        this.N(this.prefixLabel);
        this.nameLabel = new Label(pageInfo == null ? "" : pageInfo.playerName, style);
        this.nameLabel.Q(9);
        this.nameLabel.f = 2;
        this.nameLabel.J = "...";
        this.N(this.nameLabel);
        this.numberLabel = new Label(this.c0(), style);
        this.numberLabel.Q(1);
        this.numberLabel.f = 2;
        this.N(this.numberLabel);
    }
    
    /**
     * Same 429 reference width that Z() divides by.
     */
    @Override
    public final float f() {
        return 429f;
    }
    
    /**
     * Same 51 reference height that Z() divides by.
     */
    @Override
    public final float c() {
        return 51f;
    }
    
    // Positions are scaled from the 429x51 reference size.
    @Override
    public final void Z() {
        AppLogger.verbose("Layout");
        // At width 858, scaleX is 2, so 65f becomes 130.
        float scaleX = this.k / 429f;
        float scaleY = this.l_3 / 51f;
        this.root.E(this.k, this.l_3);
        // At height 102, scaleY is 2, so these become 10 and 80.
        float labelY = 5f * scaleY;
        float labelHeight = 40f * scaleY;
        this.prefixLabel.I(labelY);
        this.nameLabel.I(labelY);
        this.numberLabel.I(labelY);
        this.prefixLabel.A(labelHeight);
        this.nameLabel.A(labelHeight);
        this.numberLabel.A(labelHeight);
        this.prefixLabel.H(10f * scaleX);
        this.prefixLabel.G(50f * scaleX);
        this.nameLabel.H(65f * scaleX);
        // Variant 1 splits the row differently; all values stay in reference units.
        if(this.variant == 1) {
            this.nameLabel.G(222f * scaleX);
            this.numberLabel.G(118f * scaleX);
            this.numberLabel.H(304f * scaleX);
        }
        else {
            this.nameLabel.G(185f * scaleX);
            this.numberLabel.G(164f * scaleX);
            this.numberLabel.H(258f * scaleX);
        }
    }
    
    public final String b0() {
        // Rank 3 gives "3.".
        return this.pageInfo == null ? "" : String.valueOf(String.valueOf(this.pageInfo.rank)) + '.';
    }
    
    public final String c0() {
        // The value is passed as a long, so any fractional part is dropped.
        return this.pageInfo != null ? Formatting.formatCurrency(((long)this.pageInfo.value)) : "";
    }
    
}
