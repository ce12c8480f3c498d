/*
 * Builds an instruction page as one column of three text labels with two pictures between them,
 * filled from the top down. The constructor adds the widgets in display order and ends with
 * loadTexts, which sets the localized texts and then calls layout so the positions follow the new
 * text. layout passes a running Y through the placement helpers, each taking the previous bottom
 * edge and returning the new one, and the height used ends up in contentHeight.
 */
package app.instructions;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Instruction page for play-and-wait games: how a game is created, then the list of running
 * games, each picture under its text.
 */
public final class PlayAndWaitInstructionsLayout extends InstructionScreen {
    public final Label introText;
    public final Image createImage;
    public final Label listText;
    public final Image matchesImage;
    public final Label limitText;

    public PlayAndWaitInstructionsLayout() {
        Label.LabelStyle textStyle = InstructionScreen.createTextStyle();
        this.introText = this.addTextLabel(textStyle, true, 1);
        this.createImage = this.addImage(Assets.instructionsPawCreate);
        this.listText = this.addTextLabel(textStyle, true, 1);
        this.matchesImage = this.addImage(Assets.instructionsPawMatches);
        this.limitText = this.addTextLabel(textStyle, true, 1);
        this.loadTexts();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float currentY = this.placeRightAligned(this.introText, this.getHeight(), false);
        currentY = this.placeImage(this.createImage, currentY);
        currentY = this.placeRightAligned(this.listText, currentY, true);
        currentY = this.placeImage(this.matchesImage, currentY);
        currentY = this.placeRightAligned(this.limitText, currentY, true);
        // The last bottom edge, measured from the top, gives the height of the stacked content.
        this.contentHeight = this.getHeight() - currentY;
    }

    /**
     * Scales the picture to 80% of the page width, centres it and sets it 30 units below
     * previousY, returning its bottom edge; e.g. width 500 gives a 400-wide image at x 50, and
     * previousY 900 with image height 200 puts it at y 670.
     */
    private float placeImage(Image image, float previousY) {
        image.setWidth(this.getWidth() * 0.8f);
        image.setHeight(UiHelper.scaleWidth(image, image.getWidth()));
        image.setPosition((this.getWidth() - image.getWidth()) * 0.5f, previousY - 30f - image.getHeight());
        return image.getY();
    }

    @Override
    public final void loadTexts() {
        this.introText.setText(AppState.localize("PAW_NO_GAMES_MSG_1"));
        this.listText.setText(AppState.localize("PAW_NO_GAMES_MSG_2") + "\n" + AppState.localize("PAW_NO_GAMES_MSG_3")
                + "\n" + AppState.localize("PAW_NO_GAMES_MSG_4"));
        this.limitText.setText(AppState.localize("PAW_NO_GAMES_MSG_5"));
        this.layout();
    }
}
