/*
 * Lays out the gameplay instruction page as a vertical sequence. Standalone lines are placed by
 * placeRightAligned, and five rows each pair a picture with a text block, the picture alternating
 * between the right and left edge. The constructor creates all actors, then loadTexts fills the
 * eight labels through AppState.localize and calls layout. layout scales every font to 0.8 and
 * walks previousY down from the group's top. It centers each row's text on its picture with
 * alignAfter, then records the height used in contentHeight.
 */
package app.instructions;

import app.model.AppLogger;

import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class GameplayInstructionScreen extends InstructionScreen {
    public Label gameplayInstruction1, gameplayInstruction2, gameplayInstruction3, gameplayInstruction4, gameplayInstruction5,
            gameplayInstruction6, gameplayInstruction7, gameplayInstruction8;
    public Image gameplayIcon1, gameplayIcon2, gameplayIcon3, gameplayIcon4, gameplayIcon5;

    public GameplayInstructionScreen() {
        super();

        final Label.LabelStyle labelStyle = createTextStyle();
        // Align 17 is right plus center, used for text to the left of a right-side picture; 9 is
        // left plus center, used for text to the right of a left-side picture. Either way the text
        // sits against its picture, and 1 centers the standalone lines.
        gameplayInstruction1 = addTextLabel(labelStyle, true, 1);
        gameplayInstruction2 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction3 = addTextLabel(labelStyle, true, 1);
        gameplayInstruction4 = addTextLabel(labelStyle, true, 9);
        gameplayInstruction5 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction6 = addTextLabel(labelStyle, true, 9);
        gameplayInstruction7 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction8 = addTextLabel(labelStyle, true, 1);

        gameplayIcon1 = addImage(Assets.instructionsGameplayDice);
        // The roll picture is the first frame of Assets.rollButtons.
        gameplayIcon2 = addSprite(Assets.rollButtons[0]);
        gameplayIcon3 = addImage(Assets.instructionsGameplayDiceSelect);
        gameplayIcon4 = addImage(Assets.instructionsGameplayScorePopup);
        gameplayIcon5 = addImage(Assets.instructionsGameplayTimer);
        // loadTexts runs last because it calls layout, which reads every field assigned above.
        loadTexts();
    }

    @Override
    public final void loadTexts() {
        gameplayInstruction1.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_1"));
        gameplayInstruction2.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_2"));
        gameplayInstruction3.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_3"));
        gameplayInstruction4.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_4"));
        gameplayInstruction5.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_5"));
        gameplayInstruction6.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_6"));
        gameplayInstruction7.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_7"));
        gameplayInstruction8.setText(AppState.localize("INSTRUCTIONS_GAMEPLAY_8"));
        layout();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // Each picture is 15% of the width, and its text block gets the width minus 1.2 times the
        // picture width. At a width of 603 the picture is 90.45 and the text is 494.46, leaving
        // about 18 as a gap.
        final float iconScale = 0.15f;
        final float textScale = 0.8f;

        final float contentWidth = getWidth();

        gameplayInstruction1.setFontScale(textScale, textScale);
        gameplayInstruction2.setFontScale(textScale, textScale);
        gameplayInstruction3.setFontScale(textScale, textScale);
        gameplayInstruction4.setFontScale(textScale, textScale);
        gameplayInstruction5.setFontScale(textScale, textScale);
        gameplayInstruction6.setFontScale(textScale, textScale);
        gameplayInstruction7.setFontScale(textScale, textScale);
        gameplayInstruction8.setFontScale(textScale, textScale);

        float previousY = getHeight();
        // With fullSpacing false the line leaves only 4 below itself, and the call returns its
        // bottom as the new cursor.
        previousY = placeRightAligned(gameplayInstruction1, previousY, false);

        gameplayIcon1.setWidth(contentWidth * iconScale);
        gameplayIcon1.setHeight(UiHelper.scaleWidth(gameplayIcon1, gameplayIcon1.getWidth()));
        gameplayIcon1.setX(contentWidth - gameplayIcon1.getWidth());
        // Every picture starts 30 below the cursor.
        gameplayIcon1.setY(previousY - gameplayIcon1.getHeight() - 30f);
        previousY = gameplayIcon1.getY();

        gameplayInstruction2.setWidth(contentWidth - (gameplayIcon1.getWidth() * 1.2f));
        gameplayInstruction2.setHeight(gameplayInstruction2.getPrefHeight());
        // This top-aligned y is provisional; alignAfter sets the final y from the picture's
        // height.
        gameplayInstruction2.setY(previousY + gameplayIcon1.getHeight() - gameplayInstruction2.getHeight());
        gameplayInstruction2.setX(0f);
        alignAfter(gameplayInstruction2, gameplayIcon1);

        // An extra 30 separates this row from the centered line below it; the later rows skip this
        // because the next picture already starts 30 lower.
        previousY = Math.min(gameplayIcon1.getY(), gameplayInstruction2.getY()) - 30f;
        previousY = placeRightAligned(gameplayInstruction3, previousY, false);

        gameplayIcon2.setWidth(contentWidth * iconScale);
        gameplayIcon2.setHeight(UiHelper.scaleWidth(gameplayIcon2, gameplayIcon2.getWidth()));
        gameplayIcon2.setX(0f);
        gameplayIcon2.setY(previousY - gameplayIcon2.getHeight() - 30f);
        previousY = gameplayIcon2.getY();

        gameplayInstruction4.setWidth(contentWidth - (gameplayIcon2.getWidth() * 1.2f));
        gameplayInstruction4.setHeight(gameplayInstruction4.getPrefHeight());
        gameplayInstruction4.setY(previousY + gameplayIcon2.getHeight() - gameplayInstruction4.getHeight());
        // Text beside a left-side picture is pushed to the right edge, so the 1.2 margin falls
        // between it and the picture.
        gameplayInstruction4.setX(contentWidth - gameplayInstruction4.getWidth());
        alignAfter(gameplayInstruction4, gameplayIcon2);
        // The row ends at whichever is lower, picture or text, so a long wrapped text pushes the
        // next row down.
        previousY = Math.min(gameplayIcon2.getY(), gameplayInstruction4.getY());

        gameplayIcon3.setWidth(contentWidth * iconScale);
        gameplayIcon3.setHeight(UiHelper.scaleWidth(gameplayIcon3, gameplayIcon3.getWidth()));
        gameplayIcon3.setX(contentWidth - gameplayIcon3.getWidth());
        gameplayIcon3.setY(previousY - gameplayIcon3.getHeight() - 30f);
        previousY = gameplayIcon3.getY();

        gameplayInstruction5.setWidth(contentWidth - (gameplayIcon3.getWidth() * 1.2f));
        gameplayInstruction5.setHeight(gameplayInstruction5.getPrefHeight());
        gameplayInstruction5.setY(previousY + gameplayIcon3.getHeight() - gameplayInstruction5.getHeight());
        gameplayInstruction5.setX(0f);
        alignAfter(gameplayInstruction5, gameplayIcon3);
        previousY = Math.min(gameplayIcon3.getY(), gameplayInstruction5.getY());

        gameplayIcon4.setWidth(contentWidth * iconScale);
        gameplayIcon4.setHeight(UiHelper.scaleWidth(gameplayIcon4, gameplayIcon4.getWidth()));
        gameplayIcon4.setX(0f);
        gameplayIcon4.setY(previousY - gameplayIcon4.getHeight() - 30f);
        previousY = gameplayIcon4.getY();

        gameplayInstruction6.setWidth(contentWidth - (gameplayIcon4.getWidth() * 1.2f));
        gameplayInstruction6.setHeight(gameplayInstruction6.getPrefHeight());
        gameplayInstruction6.setY(previousY + gameplayIcon4.getHeight() - gameplayInstruction6.getHeight());
        gameplayInstruction6.setX(contentWidth - gameplayInstruction6.getWidth());
        alignAfter(gameplayInstruction6, gameplayIcon4);
        previousY = Math.min(gameplayIcon4.getY(), gameplayInstruction6.getY());

        gameplayIcon5.setWidth(contentWidth * iconScale);
        gameplayIcon5.setHeight(UiHelper.scaleWidth(gameplayIcon5, gameplayIcon5.getWidth()));
        gameplayIcon5.setX(contentWidth - gameplayIcon5.getWidth());
        gameplayIcon5.setY(previousY - gameplayIcon5.getHeight() - 30f);
        previousY = gameplayIcon5.getY();

        gameplayInstruction7.setWidth(contentWidth - (gameplayIcon5.getWidth() * 1.2f));
        gameplayInstruction7.setHeight(gameplayInstruction7.getPrefHeight());
        gameplayInstruction7.setY(previousY + gameplayIcon5.getHeight() - gameplayInstruction7.getHeight());
        gameplayInstruction7.setX(0f);
        alignAfter(gameplayInstruction7, gameplayIcon5);
        previousY = Math.min(gameplayIcon5.getY(), gameplayInstruction7.getY());

        // The closing line gets 30 of extra space above it, on top of the 4 that placeRightAligned
        // leaves.
        previousY = placeRightAligned(gameplayInstruction8, previousY - 30f, false);

        // The page height runs from the group's top to the closing line's bottom.
        contentHeight = this.getHeight() - previousY;
    }
}
