/*
 * Builds one leaderboard row: a stretchable background with three labels for the rank prefix, the
 * player name and the formatted value. Label text is set once in the constructor from the profile,
 * and a null profile leaves all three labels empty. Layout scales fixed column positions from a
 * 429x51 reference size, and variant 1 gives the name column more room than the other layout does.
 */
package app.ui2;

import app.model.AppLogger;
import app.model.PlayerProfile;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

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
        // Variant 1 selects the small template, and every other value falls back to the regular
        // one.
        TextureAtlas.AtlasRegion region = variant == 1 ? Assets.leaderboardPlayerTemplateSmall : Assets.leaderboardPlayerTemplate;
        // The 20-pixel borders on each side keep their size while the centre stretches to the row
        // size.
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(region, 20, 20, 20, 20));
        this.root = new Image(drawable);
        this.addActor(this.root);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        this.prefixLabel = new Label(this.prefixText(), style);
        // In libGDX alignment flags, 1 is centre and 9 is left plus centre, so names sit
        // left-aligned and vertically centred.
        this.prefixLabel.setAlignment(1);
        // The labels are made non-touchable so they do not take input events.
        this.prefixLabel.setTouchable(Touchable.disabled);
        this.addActor(this.prefixLabel);
        this.nameLabel = new Label(pageInfo == null ? "" : pageInfo.playerName, style);
        this.nameLabel.setAlignment(9);
        this.nameLabel.setTouchable(Touchable.disabled);
        // Names wider than the column are cut and end with "...".
        this.nameLabel.setEllipsis("...");
        this.addActor(this.nameLabel);
        this.numberLabel = new Label(this.formatNumber(), style);
        this.numberLabel.setAlignment(1);
        this.numberLabel.setTouchable(Touchable.disabled);
        this.addActor(this.numberLabel);
    }
    
    @Override
    public final float getPrefWidth() {
        return 429f;
    }
    
    @Override
    public final float getPrefHeight() {
        return 51f;
    }
    
    // Positions are scaled from the 429x51 reference size.
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float scaleX = this.getWidth() / 429f;
        float scaleY = this.getHeight() / 51f;
        this.root.setSize(this.getWidth(), this.getHeight());
        // For example, a row 102 high gives scaleY 2, so the labels sit at y 10 and are 80 high.
        float labelY = 5f * scaleY;
        float labelHeight = 40f * scaleY;
        this.prefixLabel.setY(labelY);
        this.nameLabel.setY(labelY);
        this.numberLabel.setY(labelY);
        this.prefixLabel.setHeight(labelHeight);
        this.nameLabel.setHeight(labelHeight);
        this.numberLabel.setHeight(labelHeight);
        this.prefixLabel.setX(10f * scaleX);
        this.prefixLabel.setWidth(50f * scaleX);
        this.nameLabel.setX(65f * scaleX);
        // At reference width, variant 1 spans the name over 65 to 287 and the number over 304 to
        // 422, while the other layout uses 65 to 250 and 258 to 422.
        if(this.variant == 1) {
            this.nameLabel.setWidth(222f * scaleX);
            this.numberLabel.setWidth(118f * scaleX);
            this.numberLabel.setX(304f * scaleX);
        }
        else {
            this.nameLabel.setWidth(185f * scaleX);
            this.numberLabel.setWidth(164f * scaleX);
            this.numberLabel.setX(258f * scaleX);
        }
    }
    
    public final String prefixText() {
        // Rank 3 becomes "3.".
        return this.pageInfo == null ? "" : String.valueOf(String.valueOf(this.pageInfo.rank)) + '.';
    }
    
    public final String formatNumber() {
        // The value is cast to long before it is formatted.
        return this.pageInfo != null ? AppState.formatCurrency(((long)this.pageInfo.value)) : "";
    }
    
}
