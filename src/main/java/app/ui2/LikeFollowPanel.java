/*
 * Builds a button whose icon fills the whole panel, with two white, centred labels over it: the
 * count in the top half and the action text in the bottom half. Only the icon takes touches, so a
 * tap anywhere on the panel reaches its click listener. setCount and refreshActionText each change
 * one label and can be called in either order, and layout splits the current height between the
 * labels each time it runs.
 */
package app.ui2;

import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.model.AppLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.service.EnumMappers;

/**
 * Free-offer panel: the Like (mode 1) or Follow (mode 2) button, the chips it gives and its action
 * text. A click on the button opens the social page and queues the free product.
 */
public class LikeFollowPanel extends WidgetGroup {
    public final int mode;
    public Image iconImage;
    public Label countLabel;
    public Label label;

    public LikeFollowPanel(int mode) {
        this.mode = mode;
        // Any mode other than 1 gets the follow texture, so mode 0 or 3 shows the Follow button
        // too.
        this.iconImage = new Image(new TextureRegionDrawable(mode == 1 ? Assets.likeButton : Assets.followButton));
        this.iconImage.addListener(new FreeOfferClickListener(this));
        this.addActor(this.iconImage);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;
        this.countLabel = new Label("", labelStyle);
        // Alignment 1 is Align.center in libGDX.
        this.countLabel.setAlignment(1);
        // Labels that take no touches let a tap on the text fall through to the icon beneath,
        // which holds the listener.
        this.countLabel.setTouchable(Touchable.disabled);
        this.addActor(this.countLabel);
        this.label = new Label("", labelStyle);
        this.label.setAlignment(1);
        this.label.setTouchable(Touchable.disabled);
        this.addActor(this.label);
        // The panel starts at the texture's own size, which matches getPrefWidth and getPrefHeight
        // before any parent resizes it.
        this.setSize(this.iconImage.getPrefWidth(), this.iconImage.getPrefHeight());
    }

    public void setCount(int count) {
        // For example, a count of 5 shows "+5".
        this.countLabel.setText("+" + count);
    }

    public void refreshActionText() {
        // The text is looked up on each call, so after a language change it is current only once
        // this runs again.
        this.label.setText(AppState.localize(EnumMappers.socialAction(this.mode)));
    }

    @Override
    public void layout() {
        AppLogger.verbose("Layout");
        this.iconImage.setSize(this.getWidth(), this.getHeight());
        this.iconImage.setPosition(0.0F, 0.0F);
        // For a height of 100, the action text fills 0 to 50 and the count fills 50 to 100.
        this.label.setSize(this.getWidth(), this.getHeight() * 0.5F);
        this.label.setPosition(0.0F, 0.0F);
        this.countLabel.setSize(this.getWidth(), this.getHeight() * 0.5F);
        this.countLabel.setPosition(0.0F, this.getHeight() * 0.5F);
    }

    @Override
    public float getPrefWidth() {
        return this.iconImage.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return this.iconImage.getPrefHeight();
    }
}
