/*
 * Lays out a fixed page of localized bet instructions with pictures. The constructor creates every
 * label and image as a child, then loadTexts fills the labels through AppState.localize and calls
 * layout. layout places everything from the group's top down, using a running previousY cursor
 * through five bands: an intro line, a picture beside two text lines, three full-width lines,
 * three captioned dice columns, and a two-column block pairing the bet and score icons with text
 * and a sample winnings line. It ends by storing the height it used in contentHeight, which
 * getPrefHeight reports.
 */
package app.instructions;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.model.AppLogger;

import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class BetInstructionScreen extends InstructionScreen {
    public Label betInstruction1, betInstruction2, betInstruction3, betInstruction4, betInstruction5, betInstruction6,
            betInstruction7, betInstruction8;
    /**
     * diceImage1 is the picture beside betInstruction2 and 3, diceImage2 to 4 are the three
     * dice-variant pictures under the column captions, and betIcon1 and betIcon2 are the two
     * slider pictures in the bottom block.
     */
    public Image diceImage1, diceImage2, diceImage3, diceImage4, betIcon1, betIcon2;
    public Label fiveDiceInstruction1, fiveDiceInstruction2, sixDiceInstruction, betTitle, betScoreTitle, betWinningsText;

    public BetInstructionScreen() {
        super();

        // Two separate style objects are needed because only the score style gets a background on
        // the next line; sharing one instance would put that background behind every label.
        final Label.LabelStyle normalLabelStyle = createTextStyle();
        final Label.LabelStyle scoreLabelStyle = createTextStyle();

        // The 16-pixel borders on each side of the nine-patch are not stretched, so the rounded
        // corners keep their shape when the winnings label is resized.
        scoreLabelStyle.background = new NinePatchDrawable(new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16));

        // Wrapping labels take their line breaks from the width set in layout, so their
        // getPrefHeight grows with the text; align 1 is Align.center and 9 is Align.left plus
        // Align.center.
        betInstruction1 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction2 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction3 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction4 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction5 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction6 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction7 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction8 = addTextLabel(normalLabelStyle, true, 9);

        // These captions and titles do not wrap; the two titles are later passed to
        // UiHelper.fitActors against a shared width.
        fiveDiceInstruction1 = addTextLabel(normalLabelStyle, false, 1);
        fiveDiceInstruction2 = addTextLabel(normalLabelStyle, false, 1);
        sixDiceInstruction = addTextLabel(normalLabelStyle, false, 1);
        betTitle = addTextLabel(normalLabelStyle, false, 1);
        betScoreTitle = addTextLabel(normalLabelStyle, false, 1);
        betWinningsText = addTextLabel(scoreLabelStyle, false, 1);

        diceImage1 = addImage(Assets.instructionsBetCarousel);
        diceImage2 = addSprite(Assets.jalnerexStandardButton);
        diceImage3 = addSprite(Assets.jalnerexMaxiButton);
        diceImage4 = addSprite(Assets.jalnerexAmericanButton);

        betIcon1 = addImage(Assets.instructionsBetSliderChips);
        betIcon2 = addImage(Assets.instructionsBetSliderScore);
        // loadTexts runs last because it calls layout, which reads every field assigned above.
        loadTexts();
    }

    @Override
    public final void loadTexts() {
        betInstruction1.setText(AppState.localize("INSTRUCTIONS_BET_1"));
        betInstruction2.setText(AppState.localize("INSTRUCTIONS_BET_2"));
        betInstruction3.setText(AppState.localize("INSTRUCTIONS_BET_3"));
        betInstruction4.setText(AppState.localize("INSTRUCTIONS_BET_4"));
        betInstruction5.setText(AppState.localize("INSTRUCTIONS_BET_5"));
        betInstruction6.setText(AppState.localize("INSTRUCTIONS_BET_6"));
        betInstruction7.setText(AppState.localize("INSTRUCTIONS_BET_7"));
        betInstruction8.setText(AppState.localize("INSTRUCTIONS_BET_8"));

        fiveDiceInstruction1.setText(AppState.localize("INSTRUCTIONS_FIVE_DICE"));
        // Both outer columns show the same five-dice caption; the middle column gets the six-dice
        // caption.
        fiveDiceInstruction2.setText(AppState.localize("INSTRUCTIONS_FIVE_DICE"));
        sixDiceInstruction.setText(AppState.localize("INSTRUCTIONS_SIX_DICE"));

        betTitle.setText(AppState.localize("BET_POPUP_BET_TITLE"));
        betScoreTitle.setText(AppState.localize("BET_POPUP_SCORE_TITLE"));
        // The winnings line shows a fixed sample amount of 1250.0 followed by an asterisk.
        betWinningsText.setText(AppState.localize("BET_WINNINGS") + " " + UiHelper.formatCount(1, 1250.0) + " *");
        // Preferred heights depend on the new text, so positions must be recomputed after every
        // text change.
        layout();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        final float betIconSize = 220;

        final float diceScale = 0.45f;
        final float contentWidth = getWidth();
        final float rowMargin = 10;
        final float smallGap = 30;
        final float fiveDiceWidth = contentWidth * 0.3f;
        // The three columns take 30% each, and the remaining 10% is split into two gaps. For
        // example, a width of 603 gives columns of 180.9 and gaps of 30.15.
        final float fiveDiceGap = (contentWidth - (fiveDiceWidth * 3)) / 2;
        final float textScale = 0.9f;

        betInstruction2.setFontScale(textScale, textScale);
        betInstruction3.setFontScale(textScale, textScale);
        betInstruction4.setFontScale(textScale, textScale);
        betInstruction5.setFontScale(textScale, textScale);
        betInstruction6.setFontScale(textScale, textScale);

        betInstruction7.setFontScale(0.8f, 0.8f);
        betInstruction8.setFontScale(0.8f, 0.8f);

        // previousY always holds the bottom of the last placed band; scene2d y grows upward, so
        // each step down subtracts from it.
        float previousY = getHeight();

        betInstruction1.setWidth(contentWidth);
        betInstruction1.setHeight(betInstruction1.getPrefHeight());
        betInstruction1.setPosition(0, previousY - betInstruction1.getHeight());
        previousY = betInstruction1.getY();

        diceImage1.setWidth(contentWidth * diceScale);
        diceImage1.setHeight(UiHelper.scaleWidth(diceImage1, diceImage1.getWidth()));
        diceImage1.setPosition(0, previousY - diceImage1.getHeight() - smallGap);

        // The text column takes whatever width is left after the picture and rowMargin. At a width
        // of 603 the picture is 271.35 wide and the text is 321.65.
        betInstruction2.setWidth(contentWidth - diceImage1.getWidth() - rowMargin);
        betInstruction3.setWidth(contentWidth - diceImage1.getWidth() - rowMargin);
        betInstruction2.setHeight(betInstruction2.getPrefHeight());
        betInstruction3.setHeight(betInstruction3.getPrefHeight());

        betInstruction2.setX(diceImage1.getX() + diceImage1.getWidth() + rowMargin);
        betInstruction3.setX(diceImage1.getX() + diceImage1.getWidth() + rowMargin);

        // betInstruction2's top is smallGap below the intro line, the same offset as the picture's
        // top, so the two start level.
        betInstruction2.setY(previousY - betInstruction2.getHeight() - smallGap);
        betInstruction3.setY(betInstruction2.getY() - betInstruction3.getHeight() - rowMargin);

        // The band ends at whichever is lower, the picture or the text stack, so the next band
        // overlaps neither.
        previousY = Math.min(diceImage1.getY(), betInstruction3.getY());

        betInstruction4.setWidth(contentWidth);
        betInstruction5.setWidth(contentWidth);
        betInstruction6.setWidth(contentWidth);
        betInstruction4.setHeight(betInstruction4.getPrefHeight());
        betInstruction5.setHeight(betInstruction5.getPrefHeight());
        betInstruction6.setHeight(betInstruction6.getPrefHeight());

        betInstruction4.setX(0);
        betInstruction5.setX(0);
        betInstruction6.setX(0);
        betInstruction4.setY(previousY - betInstruction4.getHeight() - smallGap);
        betInstruction5.setY(betInstruction4.getY() - betInstruction5.getHeight() - rowMargin);
        betInstruction6.setY(betInstruction5.getY() - betInstruction6.getHeight() - rowMargin);
        previousY = betInstruction6.getY();

        fiveDiceInstruction1.setWidth(fiveDiceWidth);
        fiveDiceInstruction2.setWidth(fiveDiceWidth);
        sixDiceInstruction.setWidth(fiveDiceWidth);
        // The tallest caption sets a common height, so all three captions share the same top and
        // bottom.
        final float diceTextHeight = Math.max(fiveDiceInstruction1.getPrefHeight(), Math.max(fiveDiceInstruction2.getPrefHeight(), sixDiceInstruction.getPrefHeight()));
        fiveDiceInstruction1.setHeight(diceTextHeight);
        fiveDiceInstruction2.setHeight(diceTextHeight);
        sixDiceInstruction.setHeight(diceTextHeight);

        previousY = previousY - (diceTextHeight + 20);
        fiveDiceInstruction1.setPosition(0, previousY);
        // From left to right the columns are five dice, six dice, five dice, with a fiveDiceGap
        // between each.
        sixDiceInstruction.setPosition(fiveDiceInstruction1.getX() + fiveDiceInstruction1.getWidth() + fiveDiceGap, previousY);
        fiveDiceInstruction2.setPosition(sixDiceInstruction.getX() + sixDiceInstruction.getWidth() + fiveDiceGap, previousY);

        diceImage2.setWidth(fiveDiceWidth);
        diceImage2.setHeight(UiHelper.scaleWidth(diceImage2, diceImage2.getWidth()));
        diceImage3.setWidth(fiveDiceWidth);
        diceImage3.setHeight(UiHelper.scaleWidth(diceImage3, diceImage3.getWidth()));
        diceImage4.setWidth(fiveDiceWidth);
        diceImage4.setHeight(UiHelper.scaleWidth(diceImage4, diceImage4.getWidth()));

        final float maxDiceImageHeight = Math.max(diceImage2.getHeight(), Math.max(diceImage3.getHeight(), diceImage4.getHeight()));
        // All three pictures share this bottom edge, so a shorter picture leaves space above it
        // rather than below.
        previousY -= maxDiceImageHeight;

        diceImage2.setPosition(fiveDiceInstruction1.getX(), previousY);
        diceImage3.setPosition(sixDiceInstruction.getX(), previousY);
        diceImage4.setPosition(fiveDiceInstruction2.getX(), previousY);

        betInstruction7.setWidth(contentWidth / 2);
        betInstruction8.setWidth(contentWidth / 2);
        // The winnings box is 80% of the right column's width, and its height comes from
        // UiHelper.scaleWidth for that width.
        betWinningsText.setWidth(betInstruction7.getWidth() * 0.8f);
        betWinningsText.setHeight(UiHelper.scaleWidth(betWinningsText, betWinningsText.getWidth()));

        betInstruction7.setHeight(betInstruction7.getPrefHeight());
        betInstruction8.setHeight(betInstruction8.getPrefHeight());
        // The right column and both titles start 20 below the dice pictures.
        previousY = previousY - 20;

        betInstruction7.setX(contentWidth / 2);
        betInstruction8.setX(contentWidth / 2);
        betInstruction7.setY(previousY - betInstruction7.getHeight());
        betInstruction8.setY(betInstruction7.getY() - betInstruction8.getHeight() - rowMargin);
        betWinningsText.setX(betInstruction8.getX());
        betWinningsText.setY(betInstruction8.getY() - betWinningsText.getHeight() - rowMargin);

        betTitle.setHeight(40);
        betScoreTitle.setHeight(40);
        // Each title is fixed at 40, so each icon gets the remaining 180 of betIconSize, and its
        // width is then derived from that height.
        betIcon1.setHeight(betIconSize - betTitle.getHeight());
        betIcon2.setHeight(betIconSize - betScoreTitle.getHeight());
        final float trueBetIcon1Size = UiHelper.scaleHeight(betIcon1, betIcon1.getHeight());
        betIcon1.setWidth(trueBetIcon1Size);
        final float trueBetIcon2Size = UiHelper.scaleHeight(betIcon2, betIcon2.getHeight());
        betIcon2.setWidth(trueBetIcon2Size);

        betTitle.setWidth(betIcon1.getWidth());
        betScoreTitle.setWidth(betIcon2.getWidth());
        betTitle.setX(10f);
        // The bet title sits 10 from the left edge, and the score title sits 20 to the left of the
        // right column's start at half the width.
        betScoreTitle.setX(betInstruction8.getX() - betScoreTitle.getWidth() - 20);
        betTitle.setY(previousY - betTitle.getHeight());
        betScoreTitle.setY(previousY - betScoreTitle.getHeight());

        betIcon1.setX(betTitle.getX());
        betIcon2.setX(betScoreTitle.getX());
        betIcon1.setY(betTitle.getY() - betIcon1.getHeight());
        betIcon2.setY(betScoreTitle.getY() - betIcon2.getHeight());

        previousY = betIcon2.getY();
        // Lower the right column so it ends level with the score icon
        if (previousY < betWinningsText.getY()) {
            final float newY = betWinningsText.getY();
            // For example, if the icon's bottom is at 100 and the winnings bottom is at 140, the
            // offset is 40 and all three right-column actors move down 40. If the right column
            // already ends lower, nothing moves.
            final float yOffset = newY - previousY;
            betWinningsText.setY(betWinningsText.getY() - yOffset);
            betInstruction8.setY(betInstruction8.getY() - yOffset);
            betInstruction7.setY(betInstruction7.getY() - yOffset);
        }

        // Both titles are passed to UiHelper.fitActors in one call, with the narrower of their two
        // widths.
        UiHelper.fitActors(new Label[] {betTitle, betScoreTitle}, Math.min(betTitle.getWidth(), betScoreTitle.getWidth()), 1f);

        // betIcon1 has the same top and height as betIcon2, so betIcon2's bottom stands for the
        // whole left block.
        previousY = Math.min(betIcon2.getY(), betWinningsText.getY());
        contentHeight = getHeight() - previousY;
    }
}
