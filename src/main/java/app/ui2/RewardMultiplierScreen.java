/*
 * Reward button with a coin image and three labels, the smallest of which holds the localized
 * watch-video prompt. The constructor picks the button skin from IntArrays.ordinal(1), builds a
 * nine-patch TextButton style and packs the group, whose preferred size is the button's. layout
 * scales the button uniformly into the current bounds, centres it vertically, then places the coin
 * and labels as fractions of the button's size. setRewardText fills the top label, and clicks on
 * the button go to a RefreshClickListener.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import util.IntArrays;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import game.service.ProtocolNames;
import app.model.AppLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class RewardMultiplierScreen extends WidgetGroup {

    public TextButton panel;
    public Image coinIcon;
    public Label valueLabel;
    public Label rewardLabel;
    public Label multiplierLabel;

    public RewardMultiplierScreen() {
        super();

        final TextureAtlas.AtlasRegion skin;
        // Only the results 0, 1 and 2 select a skin. Any other value leaves skin null for the
        // NinePatch below.
        switch (IntArrays.ordinal(1)) {
            case 0:
                skin = Assets.popupGreenButton;
                break;
            case 1:
                skin = Assets.popupOrangeButton;
                break;
            case 2:
                skin = Assets.popupRedButton;
                break;
            default:
                skin = null;
                break;
        }

        // Button background built from the chosen skin
        final NinePatch key = new NinePatch(skin, 20, 27, 22, 26);
        final NinePatchDrawable normal = new NinePatchDrawable(key);

        final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        style.downFontColor = Color.GRAY;
        style.up = normal;
        // The over, down and checked states reuse the same nine-patch tinted with three UiHelper
        // colours, so one skin region serves all four states.
        style.over = normal.tint(UiHelper.colorLight);
        style.down = normal.tint(UiHelper.colorMid);
        style.checked = normal.tint(UiHelper.colorDark);

        UiHelper.setLabelStyleSize(style, 4F, 3F);

        // Add main panel
        this.panel = new TextButton("", style);

        // Add panel touch listener
        this.panel.addListener(new RefreshClickListener(this));
        this.addActor(this.panel);

        // Configure multiply reward layout
        final Image coins = new Image(new TextureRegionDrawable(Assets.ioCoins));
        this.coinIcon = coins;
        coins.setTouchable(Touchable.disabled);
        // Tilted 15 degrees clockwise around the actor's origin, which is left at its default
        // bottom-left corner.
        coins.setRotation(-15.0F);
        this.addActor(this.coinIcon);

        final Label.LabelStyle normalStyle = new Label.LabelStyle();
        normalStyle.font = Assets.font24;
        normalStyle.fontColor = Color.WHITE;
        this.valueLabel = new Label("", normalStyle);
        // In libGDX, alignment 1 is Align.center.
        this.valueLabel.setAlignment(1);
        this.valueLabel.setTouchable(Touchable.disabled);

        this.rewardLabel = new Label("", normalStyle);
        this.rewardLabel.setAlignment(1);
        this.rewardLabel.setTouchable(Touchable.disabled);

        // The labels are added after the button and coin, so they draw above both. Being
        // untouchable, they let clicks fall through to the button.
        this.addActor(this.valueLabel);
        this.addActor(this.rewardLabel);

        final Label.LabelStyle multiplierStyle = new Label.LabelStyle();
        multiplierStyle.font = Assets.font18;
        multiplierStyle.fontColor = Color.WHITE;
        this.multiplierLabel = new Label("", multiplierStyle);
        this.multiplierLabel.setAlignment(1);
        this.multiplierLabel.setTouchable(Touchable.disabled);
        this.multiplierLabel.setScale(0.75F, 0.75F);
        this.addActor(this.multiplierLabel);
        // This text is set once here from the upper-cased localized string, and this class never
        // refreshes it.
        this.multiplierLabel.setText(AppState.localize("MULTIPLY_REWARD_WATCH_VIDEO").toUpperCase());

        // pack sizes the group to its preferred size, which is the button's, before any parent
        // layout runs.
        this.pack();
    }

    public void onExit() {
        throw null;
    }

    @Override
    public final void layout() {

        AppLogger.verbose("Layout");

        // The smaller of the two ratios, so both axes scale alike. For example, bounds of 50x100
        // with a preferred 100x100 give min(0.5, 1) = 0.5 and a 50x50 panel.
        final float scale = Math.min(this.getWidth() / this.getPrefWidth(), this.getHeight() / this.getPrefHeight());

        // Set button dimensions
        this.panel.setSize(this.getPrefWidth() * scale, this.getPrefHeight() * scale);
        ProtocolNames.setOffset(this.panel.getWidth(), 0.5F, this.getWidth() * 0.5F, this.panel);
        // Vertical centring. Example: a height of 200 with a 100-high button gives y 50.
        this.panel.setY(this.getHeight() * 0.5F - this.panel.getHeight() * 0.5F);

        // Layout loot coin
        this.coinIcon.setHeight(this.panel.getHeight() * 0.5F);
        this.coinIcon.setWidth(this.coinIcon.getPrefWidth() * this.coinIcon.getHeight() / this.coinIcon.getPrefHeight());
        ProtocolNames.setOffset(this.coinIcon.getWidth(), 1.64F, this.panel.getX() + this.panel.getWidth(), this.coinIcon);
        // 70% of the spare vertical room goes below the coin. Example: button y 50 and height 100
        // with a 50-high coin give y 85.
        this.coinIcon.setY(this.panel.getY() + (this.panel.getHeight() - this.coinIcon.getHeight()) * 0.7F);

        // Layout loot text
        this.valueLabel.setWidth(this.panel.getWidth() * 0.5F);
        this.rewardLabel.setWidth(this.valueLabel.getWidth());
        this.multiplierLabel.setWidth(this.valueLabel.getWidth());

        // valueLabel and rewardLabel are 20% of the button height, and multiplierLabel is half
        // that.
        this.valueLabel.setHeight(this.panel.getHeight() * 0.2F);
        this.rewardLabel.setHeight(this.valueLabel.getHeight());
        this.multiplierLabel.setHeight(this.valueLabel.getHeight() * 0.5F);

        this.valueLabel.setX(this.panel.getX() + this.panel.getWidth() * 0.1F);
        this.rewardLabel.setX(this.valueLabel.getX());
        this.multiplierLabel.setX(this.valueLabel.getX());

        // Labels stack downward from 62% of the button height, with gaps of 2 and 4 times the
        // scale. Example: a button at y 50, 100 high, with scale 1 gives value 112, reward 90 and
        // multiplier 76.
        this.valueLabel.setY(this.panel.getY() + this.panel.getHeight() * 0.62F);
        this.rewardLabel.setY(this.valueLabel.getY() - this.rewardLabel.getHeight() - scale * 2F);
        this.multiplierLabel.setY(this.rewardLabel.getY() - this.multiplierLabel.getHeight() - scale * 4F);
    }

    public final void setRewardText(final String text) {

        this.valueLabel.setText(text);
    }

    @Override
    public final float getPrefWidth() {

        // Preferred width and height come from the button alone, and the coin and labels are not
        // counted.
        return this.panel.getPrefWidth();
    }

    @Override
    public final float getPrefHeight() {

        return this.panel.getPrefHeight();
    }
}
