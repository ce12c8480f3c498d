package app.ui;

import app.model.AppLogger;
import app.screens.OnlineModeContext;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameInfo;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * The next-game button and both labels exist only when the game has a non-empty title. Otherwise
 * they stay null.
 */
public class GameResultPanel extends BaseDialog
{
	public final String subtitle;
	public Image boardPanel;
	public ImageButton trophyImage;
	public Label detailLabel;
	public Label scoreLabel;
	public TextButton forfeitButton;
	public TextButton homeButton;
	public TextButton nextButton;

	public GameResultPanel(GameInfo game)
	{
		// subtitle is null for a null game, a null title or an empty title.
		String title = (game != null && game.title != null && game.title.length() != 0) ? game.title : null;
		subtitle = title;
		boardPanel = new Image(new NinePatch(Assets.spriteF2, 10, 10, 10, 10));
		N(boardPanel);

		forfeitButton = new TextButton("", createButtonStyle(Assets.spriteLowerE2));
		forfeitButton.k(new CloseClickListener((OnlineModeContext)this));
		N(forfeitButton);

		homeButton = new TextButton("", createButtonStyle(Assets.spriteLowerD2));
		homeButton.k(new BackClickListener((OnlineModeContext)this));
		N(homeButton);

		if (subtitle != null)
		{
			nextButton = new TextButton("", createButtonStyle(Assets.spriteLowerC2));
			nextButton.k(new ForfeitClickListener((OnlineModeContext)this));
			N(nextButton);
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.a = Assets.mapLowerS3;
			labelStyle.b = Color.WHITE;
			Label scoreLabel = new Label("", labelStyle);
			this.scoreLabel = scoreLabel;
			scoreLabel.Q(1);
			scoreLabel.f = 2;
			N(scoreLabel);
			Label label = new Label("", labelStyle);
			detailLabel = label;
			label.Q(1);
			detailLabel.f = 2;
			N(detailLabel);
		}

		trophyImage = UiHelper.buildButtonFromDrawable(Assets.spriteH0);
		trophyImage.k(new ResumeClickListener((OnlineModeContext)this));
		N(trophyImage);
		homeButton.r0(AppState.localize("HOME"));
		forfeitButton.r0(AppState.localize("FORFEIT"));
		if (nextButton != null)
		{
			nextButton.r0(AppState.localize("NEXT_GAME"));
			// game is non-null here, because a nextButton implies a subtitle. A null opponent name
			// shows as empty text.
			String string = game.opponentName;

			if (string == null)
				string = "";

			scoreLabel.T(string);
			StringBuilder builderNext = new StringBuilder();
			builderNext.append(game.getVariantName());
			builderNext.append(" | ");
			// Sequences 4 to 8 show owner after the variant name. All others show note.
			boolean sequence = game.sequence == 4 || game.sequence == 8 || game.sequence == 7 || game.sequence == 6 || game.sequence == 5;
			builderNext.append((sequence) ? game.owner : game.note);
			detailLabel.T(builderNext.toString());
		}

		a0();
	}

	@Override
	public final float f()
	{
		return 460f;
	}

	@Override
	public final float c()
	{
		// The base height is larger when the next-game button and labels are present.
		if (nextButton != null)
			return 400;
		else
			return 280;
	}

	public final TextButton.TextButtonStyle createButtonStyle(TextureAtlas.AtlasRegion image)
	{
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.l = Assets.mapLowerT3;
		style.m = Color.WHITE;
		style.p = Color.f;
		UiHelper.setLabelStyleSize(style, 2f, 1f);
		NinePatch patch = new NinePatch(image, 30, 30, 25, 30);
		NinePatchDrawable drawableGray = new NinePatchDrawable(patch);

		style.a = drawableGray;
		style.c = drawableGray.k(UiHelper.colorLight);
		style.b = drawableGray.k(UiHelper.colorMid);
		style.d = drawableGray.k(UiHelper.colorDark);
		return style;
	}

	@Override
	public final void Z()
	{
		AppLogger.info("Layout");

		// Here tabletFactor scales by k and phoneFactor by l_3, the reverse of ScoreSheetPanel.
		float tabletFactor = k / 460f;
		float phoneFactor = l_3 / c();
		boardPanel.B(0f, 0f);
		boardPanel.E(k, l_3);
		float sizeX = 300f * tabletFactor;
		float sizeY = 96f * phoneFactor;
		float offsetX = (k * 0.5f) - (sizeX * 0.5f);
		float padding = 52f * tabletFactor;
		boolean hasSubtitle = subtitle != null;
		TextButton[] buttons = { forfeitButton, homeButton, nextButton };
		// Buttons stack downward. Example: three buttons with sizeY 96 and l_3 400 start at 144 +
		// 200 - 8 + 35 = 371, then sit at 275, 179 and 83.
		float offsetY = 0f;
		for (int it = 0; it < 3; it++)
		{
			if (buttons[it] != null)
				offsetY += sizeY;
		}
		offsetY = (offsetY * 0.5f) + (l_3 * 0.5f) - 8f * phoneFactor;
		if (hasSubtitle)
			offsetY += 35 * phoneFactor;
		for (int it = 0; it < 3; it++)
		{
			Actor btn = buttons[it];
			if (btn != null)
			{
				offsetY -= sizeY;
				btn.B(offsetX, offsetY);
				btn.E(sizeX, sizeY);
			}
		}
		UiHelper.fitLabels(buttons, sizeX - padding);
		if (hasSubtitle)
		{
			float width = k * 0.95f;
			float height = 35f * phoneFactor;
			float offsetRow = (k * 0.5f) - (width * 0.5f);
			scoreLabel.E(width, height);
			detailLabel.E(width, height);
			scoreLabel.H(offsetRow);
			detailLabel.H(offsetRow);
			// The labels hang below nextButton, so this must follow the button loop.
			scoreLabel.I(nextButton.j - height);
			detailLabel.I(scoreLabel.j - height);
			UiHelper.fitLabel(scoreLabel);
			UiHelper.fitLabel(detailLabel);
		}
		float imgSize = Math.max(tabletFactor, phoneFactor);
		trophyImage.G(trophyImage.f() * imgSize);
		trophyImage.A(trophyImage.c() * imgSize);
		trophyImage.H(k - trophyImage.k * 0.65f);
		trophyImage.I(l_3 - trophyImage.l_3 * 0.65f);
	}
}
