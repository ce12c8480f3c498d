package app.instructions;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.model.AppLogger;

import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Built from fields set up in the constructor, then loadTexts lays them out. Every field must be
 * assigned before loadTexts runs, or loadTexts and Z hit a null.
 */
public final class BetInstructionScreen extends InstructionScreen {
    public Label betInstruction1, betInstruction2, betInstruction3, betInstruction4, betInstruction5, betInstruction6,
            betInstruction7, betInstruction8;
    public Image diceImage1, diceImage2, diceImage3, diceImage4, betIcon1, betIcon2;
    public Label fiveDiceInstruction1, fiveDiceInstruction2, sixDiceInstruction, betTitle, betScoreTitle, betWinningsText;

    public BetInstructionScreen() {
        super();

        final Label.LabelStyle normalLabelStyle = createTextStyle();
        final Label.LabelStyle scoreLabelStyle = createTextStyle();

        // createTextStyle returns a new object on each call, so setting c here leaves
        // normalLabelStyle untouched.
        scoreLabelStyle.c = new NinePatchDrawable(new NinePatch(Assets.winningsBackground, 16, 16, 16, 16));

        betInstruction1 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction2 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction3 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction4 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction5 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction6 = addTextLabel(normalLabelStyle, true, 1);
        betInstruction7 = addTextLabel(normalLabelStyle, true, 9);
        betInstruction8 = addTextLabel(normalLabelStyle, true, 9);

        fiveDiceInstruction1 = addTextLabel(normalLabelStyle, false, 1);
        fiveDiceInstruction2 = addTextLabel(normalLabelStyle, false, 1);
        sixDiceInstruction = addTextLabel(normalLabelStyle, false, 1);
        betTitle = addTextLabel(normalLabelStyle, false, 1);
        betScoreTitle = addTextLabel(normalLabelStyle, false, 1);
        betWinningsText = addTextLabel(scoreLabelStyle, false, 1);

        diceImage1 = addImage(Assets.betStepsImage);
        diceImage2 = addSprite(Assets.fiveDiceLeftImage);
        diceImage3 = addSprite(Assets.sixDiceImage);
        diceImage4 = addSprite(Assets.fiveDiceRightImage);

        betIcon1 = addImage(Assets.betPopupBetImage);
        betIcon2 = addImage(Assets.betPopupScoreImage);
        // Must stay last: loadTexts and Z dereference every field assigned above.
        loadTexts();
    }

    @Override
    public final void loadTexts() {
        betInstruction1.T(AppState.localize("INSTRUCTIONS_BET_1"));
        betInstruction2.T(AppState.localize("INSTRUCTIONS_BET_2"));
        betInstruction3.T(AppState.localize("INSTRUCTIONS_BET_3"));
        betInstruction4.T(AppState.localize("INSTRUCTIONS_BET_4"));
        betInstruction5.T(AppState.localize("INSTRUCTIONS_BET_5"));
        betInstruction6.T(AppState.localize("INSTRUCTIONS_BET_6"));
        betInstruction7.T(AppState.localize("INSTRUCTIONS_BET_7"));
        betInstruction8.T(AppState.localize("INSTRUCTIONS_BET_8"));

        fiveDiceInstruction1.T(AppState.localize("INSTRUCTIONS_FIVE_DICE"));
        // Both outer columns show the same text; sixDiceInstruction sits between them.
        fiveDiceInstruction2.T(AppState.localize("INSTRUCTIONS_FIVE_DICE"));
        sixDiceInstruction.T(AppState.localize("INSTRUCTIONS_SIX_DICE"));

        betTitle.T(AppState.localize("BET_POPUP_BET_TITLE"));
        betScoreTitle.T(AppState.localize("BET_POPUP_SCORE_TITLE"));
        // Always shows the fixed amount 1250.0, whatever the player's state.
        betWinningsText.T(AppState.localize("BET_WINNINGS") + " " + UiHelper.formatCount(1, 1250.0) + " *");
        Z();
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");
        final float betIconSize = 220;

        final float diceScale = 0.45f;
        final float contentWidth = k;
        final float rowMargin = 10;
        final float smallGap = 30;
        final float fiveDiceWidth = contentWidth * 0.3f;
        // Three columns of 0.3 * k leave 0.1 * k for two gaps. With k = 1000, each column is 300
        // and each gap 50.
        final float fiveDiceGap = (contentWidth - (fiveDiceWidth * 3)) / 2;
        final float textScale = 0.9f;

        betInstruction2.R(textScale, textScale);
        betInstruction3.R(textScale, textScale);
        betInstruction4.R(textScale, textScale);
        betInstruction5.R(textScale, textScale);
        betInstruction6.R(textScale, textScale);

        betInstruction7.R(0.8f, 0.8f);
        betInstruction8.R(0.8f, 0.8f);

        float previousY = l_3;

        betInstruction1.G(contentWidth);
        betInstruction1.A(betInstruction1.c());
        betInstruction1.B(0, previousY - betInstruction1.l_3);
        previousY = betInstruction1.j;

        diceImage1.G(contentWidth * diceScale);
        diceImage1.A(UiHelper.scaleWidth(diceImage1, diceImage1.k));
        diceImage1.B(0, previousY - diceImage1.l_3 - smallGap);

        betInstruction2.G(contentWidth - diceImage1.k - rowMargin);
        betInstruction3.G(contentWidth - diceImage1.k - rowMargin);
        betInstruction2.A(betInstruction2.c());
        betInstruction3.A(betInstruction3.c());

        betInstruction2.H(diceImage1.i_2 + diceImage1.k + rowMargin);
        betInstruction3.H(diceImage1.i_2 + diceImage1.k + rowMargin);

        betInstruction2.I(previousY - betInstruction2.l_3 - smallGap);
        betInstruction3.I(betInstruction2.j - betInstruction3.l_3 - rowMargin);

        // Takes the smaller j, so the next rows go under both the image and the two labels beside
        // it.
        previousY = Math.min(diceImage1.j, betInstruction3.j);

        betInstruction4.G(contentWidth);
        betInstruction5.G(contentWidth);
        betInstruction6.G(contentWidth);
        betInstruction4.A(betInstruction4.c());
        betInstruction5.A(betInstruction5.c());
        betInstruction6.A(betInstruction6.c());

        betInstruction4.H(0);
        betInstruction5.H(0);
        betInstruction6.H(0);
        betInstruction4.I(previousY - betInstruction4.l_3 - smallGap);
        betInstruction5.I(betInstruction4.j - betInstruction5.l_3 - rowMargin);
        betInstruction6.I(betInstruction5.j - betInstruction6.l_3 - rowMargin);
        previousY = betInstruction6.j;

        fiveDiceInstruction1.G(fiveDiceWidth);
        fiveDiceInstruction2.G(fiveDiceWidth);
        sixDiceInstruction.G(fiveDiceWidth);
        // All three labels share the tallest height, so the row lines up even when one text wraps
        // to more lines.
        final float diceTextHeight = Math.max(fiveDiceInstruction1.c(), Math.max(fiveDiceInstruction2.c(), sixDiceInstruction.c()));
        fiveDiceInstruction1.A(diceTextHeight);
        fiveDiceInstruction2.A(diceTextHeight);
        sixDiceInstruction.A(diceTextHeight);

        previousY = previousY - (diceTextHeight + 20);
        fiveDiceInstruction1.B(0, previousY);
        sixDiceInstruction.B(fiveDiceInstruction1.i_2 + fiveDiceInstruction1.k + fiveDiceGap, previousY);
        fiveDiceInstruction2.B(sixDiceInstruction.i_2 + sixDiceInstruction.k + fiveDiceGap, previousY);

        diceImage2.G(fiveDiceWidth);
        diceImage2.A(UiHelper.scaleWidth(diceImage2, diceImage2.k));
        diceImage3.G(fiveDiceWidth);
        diceImage3.A(UiHelper.scaleWidth(diceImage3, diceImage3.k));
        diceImage4.G(fiveDiceWidth);
        diceImage4.A(UiHelper.scaleWidth(diceImage4, diceImage4.k));

        final float maxDiceImageHeight = Math.max(diceImage2.l_3, Math.max(diceImage3.l_3, diceImage4.l_3));
        // The tallest image sets the drop, so all three images start on the same line.
        previousY -= maxDiceImageHeight;

        diceImage2.B(fiveDiceInstruction1.i_2, previousY);
        diceImage3.B(sixDiceInstruction.i_2, previousY);
        diceImage4.B(fiveDiceInstruction2.i_2, previousY);

        betInstruction7.G(contentWidth / 2);
        betInstruction8.G(contentWidth / 2);
        // Depends on betInstruction7.G above. With k = 1000: 500 * 0.8 = 400.
        betWinningsText.G(betInstruction7.k * 0.8f);
        betWinningsText.A(UiHelper.scaleWidth(betWinningsText, betWinningsText.k));

        betInstruction7.A(betInstruction7.c());
        betInstruction8.A(betInstruction8.c());
        previousY = previousY - 20;

        betInstruction7.H(contentWidth / 2);
        betInstruction8.H(contentWidth / 2);
        betInstruction7.I(previousY - betInstruction7.l_3);
        betInstruction8.I(betInstruction7.j - betInstruction8.l_3 - rowMargin);
        betWinningsText.H(betInstruction8.i_2);
        betWinningsText.I(betInstruction8.j - betWinningsText.l_3 - rowMargin);

        betTitle.A(40);
        betScoreTitle.A(40);
        // The title takes 40 of the 220, leaving 180 for each icon. The scaleHeight calls below
        // must follow these A calls.
        betIcon1.A(betIconSize - betTitle.l_3);
        betIcon2.A(betIconSize - betScoreTitle.l_3);
        final float trueBetIcon1Size = UiHelper.scaleHeight(betIcon1, betIcon1.l_3);
        betIcon1.G(trueBetIcon1Size);
        final float trueBetIcon2Size = UiHelper.scaleHeight(betIcon2, betIcon2.l_3);
        betIcon2.G(trueBetIcon2Size);

        betTitle.G(betIcon1.k);
        betScoreTitle.G(betIcon2.k);
        betTitle.H(10f);
        // Puts the score title 20 left of betInstruction8.i_2, beside the right column.
        betScoreTitle.H(betInstruction8.i_2 - betScoreTitle.k - 20);
        betTitle.I(previousY - betTitle.l_3);
        betScoreTitle.I(previousY - betScoreTitle.l_3);

        betIcon1.H(betTitle.i_2);
        betIcon2.H(betScoreTitle.i_2);
        betIcon1.I(betTitle.j - betIcon1.l_3);
        betIcon2.I(betScoreTitle.j - betIcon2.l_3);

        previousY = betIcon2.j;
        // Lower the right column so it ends level with the score icon
        if (previousY < betWinningsText.j) {
            final float newY = betWinningsText.j;
            // Always positive in this branch. With betIcon2.j = 100 and betWinningsText.j = 160,
            // all three labels move by 60.
            final float yOffset = newY - previousY;
            betWinningsText.I(betWinningsText.j - yOffset);
            betInstruction8.I(betInstruction8.j - yOffset);
            betInstruction7.I(betInstruction7.j - yOffset);
        }

        // Uses the smaller k, so both titles are fitted against the same bound.
        UiHelper.fitActors(new Label[] {betTitle, betScoreTitle}, Math.min(betTitle.k, betScoreTitle.k), 1f);

        // Takes whichever column ends lower, so contentHeight covers both.
        previousY = Math.min(betIcon2.j, betWinningsText.j);
        contentHeight = l_3 - previousY;
    }
}
