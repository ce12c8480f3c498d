/*
 * Builds the online-mode instruction page: two stakes buttons with their explanation beside them,
 * followed by several texts, a buddies picture and its captions, all stacked from the top edge
 * downward. The constructor creates the elements and calls loadTexts, which sets the localized
 * texts and then runs layout. layout keeps a running y value and records the height used in
 * contentHeight.
 */
package app.instructions;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

public final class OnlineInstructionsLayout extends InstructionScreen {

    public Label lowStakesLabel;
    public Label highStakesLabel;
    public Label stakesInstructionsLabel;
    public Label higherStakesLabel;
    public Label onlineInfoLabel;
    public Label withBuddyLabel;
    public Label buddiesText1;
    public Label buddiesText2;
    public Label buddiesText3;
    public Image buddyIcon;

    /**
     * The title style is built directly with font38 in white; the other styles come from
     * createTextStyle, and the stakes buttons also get a red button background.
     */
    public OnlineInstructionsLayout() {
        Label.LabelStyle defaultTextStyle = InstructionScreen.createTextStyle();

        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.font38;
        textStyle.fontColor = Color.WHITE;

        Label.LabelStyle buttonTextStyle = InstructionScreen.createTextStyle();
        buttonTextStyle.background = new TextureRegionDrawable(Assets.redLevelStakesButton);

        this.lowStakesLabel = this.addTextLabel(buttonTextStyle, false, 1);
        this.highStakesLabel = this.addTextLabel(buttonTextStyle, false, 1);
        this.stakesInstructionsLabel = this.addTextLabel(defaultTextStyle, true, 9);
        this.higherStakesLabel = this.addTextLabel(defaultTextStyle, true, 9);
        this.onlineInfoLabel = this.addTextLabel(defaultTextStyle, true, 1);
        this.withBuddyLabel = this.addTextLabel(textStyle, true, 1);
        this.buddiesText1 = this.addTextLabel(defaultTextStyle, true, 9);
        this.buddiesText2 = this.addTextLabel(defaultTextStyle, true, 9);
        this.buddiesText3 = this.addTextLabel(defaultTextStyle, true, 1);
        // The buddies picture is added with addImage rather than addSprite.
        this.buddyIcon = this.addImage(Assets.instructionsWithBuddiesPopup);

        // Sets the texts, which also triggers layout.
        this.loadTexts();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float currentY = this.getHeight();

        // The high-stakes button goes at the top left, 45% of the width: 450 units on a 1000-wide
        // page, with its height from scaleWidth.
        this.highStakesLabel.setWidth(this.getWidth() * 0.45f);
        this.highStakesLabel.setHeight(UiHelper.scaleWidth(this.highStakesLabel, this.highStakesLabel.getWidth()));
        this.highStakesLabel.setPosition(0f, currentY - this.highStakesLabel.getHeight());
        currentY = this.highStakesLabel.getY();

        // The low-stakes button copies the high button's size and sits directly beneath it.
        this.lowStakesLabel.setSize(this.highStakesLabel.getWidth(), this.highStakesLabel.getHeight());
        this.lowStakesLabel.setPosition(this.highStakesLabel.getX(), currentY - this.lowStakesLabel.getHeight());

        // the stakes text spans at least the height of both stakes buttons
        this.stakesInstructionsLabel.setScale(0.8f, 0.8f);
        this.stakesInstructionsLabel.setWidth(this.getWidth() * 0.5f);
        this.stakesInstructionsLabel.setHeight(Math.max(
                this.stakesInstructionsLabel.getPrefHeight(),
                this.highStakesLabel.getY() + this.highStakesLabel.getHeight() - this.lowStakesLabel.getY()
        ));
        // Right half of the page, aligned with its top edge.
        this.stakesInstructionsLabel.setPosition(this.getWidth() * 0.5f, this.getHeight() - this.stakesInstructionsLabel.getHeight());

        this.higherStakesLabel.setScale(0.8f, 0.8f);
        this.onlineInfoLabel.setScale(0.8f, 0.8f);
        this.buddiesText1.setScale(0.8f, 0.8f);
        this.buddiesText2.setScale(0.8f, 0.8f);
        this.buddiesText3.setScale(0.8f, 0.8f);

        // The following text starts under whichever is lower: the low-stakes button or the stakes
        // explanation.
        currentY = Math.min(this.lowStakesLabel.getY(), this.stakesInstructionsLabel.getY());
        currentY = this.placeRightAligned(this.higherStakesLabel, currentY, false);
        currentY = this.placeRightAligned(this.onlineInfoLabel, currentY, false);
        currentY = this.placeRightAligned(this.withBuddyLabel, currentY, true);

        this.buddyIcon.setWidth(this.getWidth() * 0.5f);
        this.buddyIcon.setHeight(UiHelper.scaleWidth(this.buddyIcon, this.buddyIcon.getWidth()));
        // Left half, with a 4-unit gap under the heading.
        this.buddyIcon.setPosition(0f, currentY - this.buddyIcon.getHeight() - 4f);

        this.buddiesText1.setWidth(this.getWidth() * 0.48f);
        this.buddiesText1.setHeight(this.buddiesText1.getPrefHeight());
        this.buddiesText1.setX(this.getWidth() - this.buddiesText1.getWidth());
        // Its top edge lines up with the picture's top edge, in the right 48% of the width.
        this.buddiesText1.setY(this.buddyIcon.getY() + this.buddyIcon.getHeight() - this.buddiesText1.getHeight());

        this.buddiesText2.setWidth(this.getWidth() * 0.48f);
        this.buddiesText2.setHeight(this.buddiesText2.getPrefHeight());
        this.buddiesText2.setX(this.getWidth() - this.buddiesText2.getWidth());
        // The 1.2 factor leaves a gap of a fifth of its own height under the first caption.
        this.buddiesText2.setY(this.buddiesText1.getY() - this.buddiesText2.getHeight() * 1.2f);

        // The last caption goes under whichever reaches lower: the picture or the second caption.
        currentY = Math.min(this.buddyIcon.getY(), this.buddiesText2.getY());
        currentY = this.placeRightAligned(this.buddiesText3, currentY, false);

        // Height used from the top edge down to the last element's bottom.
        this.contentHeight = this.getHeight() - currentY;
    }

    @Override
    public final void loadTexts() {
        this.lowStakesLabel.setText(AppState.localize("ONLINE_LOW_STAKES"));
        this.highStakesLabel.setText(AppState.localize("ONLINE_HIGH_STAKES"));
        this.stakesInstructionsLabel.setText(AppState.localize("INSTRUCTIONS_ONLINE_STAKES"));
        this.higherStakesLabel.setText(AppState.localize("INSTRUCTIONS_ONLINE_HIGHER_STAKES"));
        this.onlineInfoLabel.setText(AppState.localize("INSTRUCTIONS_ONLINE_INFO"));
        this.withBuddyLabel.setText(AppState.localize("WITH_BUDDY"));
        this.buddiesText1.setText(AppState.localize("INSTRUCTIONS_ONLINE_BUDDIES_1"));
        this.buddiesText2.setText(AppState.localize("INSTRUCTIONS_ONLINE_BUDDIES_2"));
        // Two localized strings joined with a space into a single label.
        this.buddiesText3.setText(AppState.localize("INSTRUCTIONS_ONLINE_BUDDIES_3") + " " + AppState.localize("INSTRUCTIONS_ONLINE_BUDDIES_4"));

        // Layout runs again because the new texts change the preferred heights.
        this.layout();
    }
}
