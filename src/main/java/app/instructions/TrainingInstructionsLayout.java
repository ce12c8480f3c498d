/*
 * Lays out an instruction page of four rows, each a picture on the left and a text label on the
 * right, stacked from the top down. The constructor creates the pictures and one label per
 * picture, then loadTexts sets the localized names by index and lays the page out again. layout
 * carries a running Y from row to row and records the total height used in contentHeight.
 */
package app.instructions;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Instruction page for training: the four player types of a training seat, each picture on the
 * left with its name beside it.
 */
public final class TrainingInstructionsLayout extends InstructionScreen {
    public final Image[] typeImages;
    public final Label[] typeLabels;

    public TrainingInstructionsLayout() {
        Label.LabelStyle textStyle = InstructionScreen.createTextStyle();
        this.typeImages = new Image[] {
                this.addImage(Assets.instructionsTrainingHuman),
                this.addImage(Assets.instructionsTrainingBotEasy),
                this.addImage(Assets.instructionsTrainingBotMedium),
                this.addImage(Assets.instructionsTrainingBotHard) };
        // Labels match pictures by index, and loadTexts writes indexes 0 to 3, so the picture list
        // must keep four entries.
        this.typeLabels = new Label[this.typeImages.length];
        for (int i = 0; i < this.typeLabels.length; i++) {
            this.typeLabels[i] = this.addTextLabel(textStyle, true, 8);
        }
        this.loadTexts();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float currentY = this.getHeight();
        for (int i = 0; i < this.typeImages.length; i++) {
            Image image = this.typeImages[i];
            image.setWidth(this.getWidth() * 0.3f);
            image.setHeight(UiHelper.scaleWidth(image, image.getWidth()));
            image.setPosition(0f, currentY - image.getHeight());
            Label label = this.typeLabels[i];
            label.setWidth(this.getWidth() * 0.65f);
            label.setHeight(label.getPrefHeight());
            // The label is pinned to the right edge before alignAfter runs; e.g. page width 600
            // gives 180-wide pictures at x 0 and 390-wide labels at x 210.
            label.setX(this.getWidth() - label.getWidth());
            InstructionScreen.alignAfter(label, image);
            // The next row starts 20 units below whichever of the picture and the label reaches
            // lower, e.g. bottoms 820 and 850 give 800.
            currentY = Math.min(image.getY(), label.getY()) - 20f;
        }
        this.contentHeight = this.getHeight() - currentY;
    }

    @Override
    public final void loadTexts() {
        this.typeLabels[0].setText(AppState.localize("PLAYER_TYPE_HUMAN"));
        this.typeLabels[1].setText(AppState.localize("PLAYER_TYPE_BOT_EASY"));
        this.typeLabels[2].setText(AppState.localize("PLAYER_TYPE_BOT_MEDIUM"));
        this.typeLabels[3].setText(AppState.localize("PLAYER_TYPE_BOT_HARD"));
        this.layout();
    }
}
