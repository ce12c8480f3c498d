package app.instructions;

import app.model.AppLogger;

import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Icons alternate between the right edge and x = 0. Each label takes the space left beside its
 * icon.
 */
public final class GameplayInstructionScreen extends InstructionScreen {
    public Label gameplayInstruction1, gameplayInstruction2, gameplayInstruction3, gameplayInstruction4, gameplayInstruction5,
            gameplayInstruction6, gameplayInstruction7, gameplayInstruction8;
    public Image gameplayIcon1, gameplayIcon2, gameplayIcon3, gameplayIcon4, gameplayIcon5;

    public GameplayInstructionScreen() {
        super();

        final Label.LabelStyle labelStyle = createTextStyle();
        gameplayInstruction1 = addTextLabel(labelStyle, true, 1);
        gameplayInstruction2 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction3 = addTextLabel(labelStyle, true, 1);
        gameplayInstruction4 = addTextLabel(labelStyle, true, 9);
        gameplayInstruction5 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction6 = addTextLabel(labelStyle, true, 9);
        gameplayInstruction7 = addTextLabel(labelStyle, true, 17);
        gameplayInstruction8 = addTextLabel(labelStyle, true, 1);

        gameplayIcon1 = addImage(Assets.gameplayStep2Image);
        gameplayIcon2 = addSprite(Assets.gameplayStep4Image);
        gameplayIcon3 = addImage(Assets.gameplayStep5Image);
        gameplayIcon4 = addImage(Assets.gameplayStep6Image);
        gameplayIcon5 = addImage(Assets.gameplayStep7Image);
        loadTexts();
    }

    @Override
    public final void loadTexts() {
        gameplayInstruction1.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_1"));
        gameplayInstruction2.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_2"));
        gameplayInstruction3.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_3"));
        gameplayInstruction4.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_4"));
        gameplayInstruction5.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_5"));
        gameplayInstruction6.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_6"));
        gameplayInstruction7.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_7"));
        gameplayInstruction8.T(AppState.localize("INSTRUCTIONS_GAMEPLAY_8"));
        Z();
    }

    @Override
    public final void Z() {
        // Every step moves previousY downward from l_3. Reordering the pairs changes where each
        // one lands.
        AppLogger.verbose("Layout");
        final float iconScale = 0.15f;
        final float textScale = 0.8f;

        final float contentWidth = k;

        gameplayInstruction1.R(textScale, textScale);
        gameplayInstruction2.R(textScale, textScale);
        gameplayInstruction3.R(textScale, textScale);
        gameplayInstruction4.R(textScale, textScale);
        gameplayInstruction5.R(textScale, textScale);
        gameplayInstruction6.R(textScale, textScale);
        gameplayInstruction7.R(textScale, textScale);
        gameplayInstruction8.R(textScale, textScale);

        float previousY = l_3;
        previousY = placeRightAligned(gameplayInstruction1, previousY, false);

        // With k = 1000, the icon gets 150 and its label 1000 - 180 = 820, leaving a 30 gap.
        gameplayIcon1.G(contentWidth * iconScale);
        gameplayIcon1.A(UiHelper.scaleWidth(gameplayIcon1, gameplayIcon1.k));
        gameplayIcon1.H(contentWidth - gameplayIcon1.k);
        gameplayIcon1.I(previousY - gameplayIcon1.l_3 - 30f);
        previousY = gameplayIcon1.j;

        gameplayInstruction2.G(contentWidth - (gameplayIcon1.k * 1.2f));
        gameplayInstruction2.A(gameplayInstruction2.c());
        gameplayInstruction2.I(previousY + gameplayIcon1.l_3 - gameplayInstruction2.l_3);
        gameplayInstruction2.H(0f);
        alignAfter(gameplayInstruction2, gameplayIcon1);

        // Only the first pair gets this extra 30. placeRightAligned adds 4 more below
        // gameplayInstruction3.
        previousY = Math.min(gameplayIcon1.j, gameplayInstruction2.j) - 30f;
        previousY = placeRightAligned(gameplayInstruction3, previousY, false);

        gameplayIcon2.G(contentWidth * iconScale);
        gameplayIcon2.A(UiHelper.scaleWidth(gameplayIcon2, gameplayIcon2.k));
        gameplayIcon2.H(0f);
        gameplayIcon2.I(previousY - gameplayIcon2.l_3 - 30f);
        previousY = gameplayIcon2.j;

        gameplayInstruction4.G(contentWidth - (gameplayIcon2.k * 1.2f));
        gameplayInstruction4.A(gameplayInstruction4.c());
        gameplayInstruction4.I(previousY + gameplayIcon2.l_3 - gameplayInstruction4.l_3);
        gameplayInstruction4.H(contentWidth - gameplayInstruction4.k);
        alignAfter(gameplayInstruction4, gameplayIcon2);
        // Takes the smaller j, so the next icon starts under both the icon and its label,
        // whichever is lower.
        previousY = Math.min(gameplayIcon2.j, gameplayInstruction4.j);

        gameplayIcon3.G(contentWidth * iconScale);
        gameplayIcon3.A(UiHelper.scaleWidth(gameplayIcon3, gameplayIcon3.k));
        gameplayIcon3.H(contentWidth - gameplayIcon3.k);
        gameplayIcon3.I(previousY - gameplayIcon3.l_3 - 30f);
        previousY = gameplayIcon3.j;

        gameplayInstruction5.G(contentWidth - (gameplayIcon3.k * 1.2f));
        gameplayInstruction5.A(gameplayInstruction5.c());
        gameplayInstruction5.I(previousY + gameplayIcon3.l_3 - gameplayInstruction5.l_3);
        gameplayInstruction5.H(0f);
        alignAfter(gameplayInstruction5, gameplayIcon3);
        previousY = Math.min(gameplayIcon3.j, gameplayInstruction5.j);

        gameplayIcon4.G(contentWidth * iconScale);
        gameplayIcon4.A(UiHelper.scaleWidth(gameplayIcon4, gameplayIcon4.k));
        gameplayIcon4.H(0f);
        gameplayIcon4.I(previousY - gameplayIcon4.l_3 - 30f);
        previousY = gameplayIcon4.j;

        gameplayInstruction6.G(contentWidth - (gameplayIcon4.k * 1.2f));
        gameplayInstruction6.A(gameplayInstruction6.c());
        gameplayInstruction6.I(previousY + gameplayIcon4.l_3 - gameplayInstruction6.l_3);
        gameplayInstruction6.H(contentWidth - gameplayInstruction6.k);
        alignAfter(gameplayInstruction6, gameplayIcon4);
        previousY = Math.min(gameplayIcon4.j, gameplayInstruction6.j);

        gameplayIcon5.G(contentWidth * iconScale);
        gameplayIcon5.A(UiHelper.scaleWidth(gameplayIcon5, gameplayIcon5.k));
        gameplayIcon5.H(contentWidth - gameplayIcon5.k);
        gameplayIcon5.I(previousY - gameplayIcon5.l_3 - 30f);
        previousY = gameplayIcon5.j;

        gameplayInstruction7.G(contentWidth - (gameplayIcon5.k * 1.2f));
        gameplayInstruction7.A(gameplayInstruction7.c());
        gameplayInstruction7.I(previousY + gameplayIcon5.l_3 - gameplayInstruction7.l_3);
        gameplayInstruction7.H(0f);
        alignAfter(gameplayInstruction7, gameplayIcon5);
        previousY = Math.min(gameplayIcon5.j, gameplayInstruction7.j);

        // All calls pass false, so every placeRightAligned label gets the 4 gap instead of 30.
        previousY = placeRightAligned(gameplayInstruction8, previousY - 30f, false);

        // c() returns this, so it must be set on every layout pass.
        contentHeight = this.l_3 - previousY;
    }
}
