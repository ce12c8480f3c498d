/*
 * Builds a fixed-size result dialog with a translucent frame, stacked forfeit, home and optional
 * next-game buttons, two optional text rows and a close badge at the top-right corner. The
 * next-game button and both labels exist only when the game has a non-empty title. That choice,
 * kept in subtitle, drives the preferred height, the button stack and the label placement in
 * layout(). Each button forwards to a listener class bound to this panel.
 */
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
import com.badlogic.gdx.scenes.scene2d.Touchable;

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
		// A null game, a null title or an empty title all leave subtitle null, so game is not read
		// again below when it is null.
		String title = (game != null && game.title != null && game.title.length() != 0) ? game.title : null;
		subtitle = title;
		boardPanel = new Image(new NinePatch(Assets.semiTransparentRectFrame, 10, 10, 10, 10));
		addActor(boardPanel);

		forfeitButton = new TextButton("", createButtonStyle(Assets.popupRedButton));
		forfeitButton.addListener(new CloseClickListener((OnlineModeContext)this));
		addActor(forfeitButton);

		homeButton = new TextButton("", createButtonStyle(Assets.popupOrangeButton));
		homeButton.addListener(new BackClickListener((OnlineModeContext)this));
		addActor(homeButton);

		if (subtitle != null)
		{
			nextButton = new TextButton("", createButtonStyle(Assets.popupGreenButton));
			nextButton.addListener(new ForfeitClickListener((OnlineModeContext)this));
			addActor(nextButton);
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = Assets.font24;
			labelStyle.fontColor = Color.WHITE;
			Label scoreLabel = new Label("", labelStyle);
			this.scoreLabel = scoreLabel;
			scoreLabel.setAlignment(1);
			scoreLabel.setTouchable(Touchable.disabled);
			addActor(scoreLabel);
			Label label = new Label("", labelStyle);
			detailLabel = label;
			label.setAlignment(1);
			detailLabel.setTouchable(Touchable.disabled);
			addActor(detailLabel);
		}

		trophyImage = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
		trophyImage.addListener(new ResumeClickListener((OnlineModeContext)this));
		addActor(trophyImage);
		homeButton.setText(AppState.localize("HOME"));
		forfeitButton.setText(AppState.localize("FORFEIT"));
		if (nextButton != null)
		{
			nextButton.setText(AppState.localize("NEXT_GAME"));
			String string = game.opponentName;

			if (string == null)
				string = "";

			scoreLabel.setText(string);
			StringBuilder builderNext = new StringBuilder();
			builderNext.append(game.getVariantName());
			builderNext.append(" | ");
			// Sequence values 4 through 8 put the owner after the variant name; any other value
			// puts the note there, giving "<variant> | <note>".
			boolean sequence = game.sequence == 4 || game.sequence == 8 || game.sequence == 7 || game.sequence == 6 || game.sequence == 5;
			builderNext.append((sequence) ? game.owner : game.note);
			detailLabel.setText(builderNext.toString());
		}

		pack();
	}

	@Override
	public final float getPrefWidth()
	{
		return 460f;
	}

	@Override
	public final float getPrefHeight()
	{
		// Height grows from 280 to 400 when the next-game row and its two labels are present.
		if (nextButton != null)
			return 400;
		else
			return 280;
	}

	/**
	 * Each call makes a new style, so per-button changes don't reach other buttons; the nine-patch
	 * keeps left, right, top and bottom borders of 30, 30, 25 and 30 pixels.
	 */
	public final TextButton.TextButtonStyle createButtonStyle(TextureAtlas.AtlasRegion image)
	{
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = Assets.font32;
		style.fontColor = Color.WHITE;
		style.disabledFontColor = Color.GRAY;
		UiHelper.setLabelStyleSize(style, 2f, 1f);
		NinePatch patch = new NinePatch(image, 30, 30, 25, 30);
		NinePatchDrawable drawableGray = new NinePatchDrawable(patch);

		style.up = drawableGray;
		style.over = drawableGray.tint(UiHelper.colorLight);
		style.down = drawableGray.tint(UiHelper.colorMid);
		style.disabled = drawableGray.tint(UiHelper.colorDark);
		return style;
	}

	@Override
	public final void layout()
	{
		AppLogger.info("Layout");

		// Both factors divide the actual size by the preferred size, so at 460 by 400 they are 1
		// and every constant below is used as is.
		float tabletFactor = getWidth() / 460f;
		float phoneFactor = getHeight() / getPrefHeight();
		boardPanel.setPosition(0f, 0f);
		boardPanel.setSize(getWidth(), getHeight());
		float sizeX = 300f * tabletFactor;
		float sizeY = 96f * phoneFactor;
		float offsetX = (getWidth() * 0.5f) - (sizeX * 0.5f);
		float padding = 52f * tabletFactor;
		boolean hasSubtitle = subtitle != null;
		TextButton[] buttons = { forfeitButton, homeButton, nextButton };
		float offsetY = 0f;
		for (int it = 0; it < 3; it++)
		{
			if (buttons[it] != null)
				offsetY += sizeY;
		}
		// The stack is centred on the panel's middle, lowered by 8 and raised by 35 when labels
		// follow. Example at 460x400 with three buttons: 288/2 + 200 - 8 + 35 = 371, so the
		// buttons land at y 275, 179 and 83.
		offsetY = (offsetY * 0.5f) + (getHeight() * 0.5f) - 8f * phoneFactor;
		if (hasSubtitle)
			offsetY += 35 * phoneFactor;
		// Buttons are placed top-down in array order, skipping the null next-game slot when there
		// is no title.
		for (int it = 0; it < 3; it++)
		{
			Actor btn = buttons[it];
			if (btn != null)
			{
				offsetY -= sizeY;
				btn.setPosition(offsetX, offsetY);
				btn.setSize(sizeX, sizeY);
			}
		}
		UiHelper.fitLabels(buttons, sizeX - padding);
		if (hasSubtitle)
		{
			float width = getWidth() * 0.95f;
			float height = 35f * phoneFactor;
			float offsetRow = (getWidth() * 0.5f) - (width * 0.5f);
			scoreLabel.setSize(width, height);
			detailLabel.setSize(width, height);
			scoreLabel.setX(offsetRow);
			detailLabel.setX(offsetRow);
			// The two labels hang directly below the next-game button; in the example above they
			// sit at y 48 and 13.
			scoreLabel.setY(nextButton.getY() - height);
			detailLabel.setY(scoreLabel.getY() - height);
			UiHelper.fitActor(scoreLabel);
			UiHelper.fitActor(detailLabel);
		}
		float imgSize = Math.max(tabletFactor, phoneFactor);
		trophyImage.setWidth(trophyImage.getPrefWidth() * imgSize);
		trophyImage.setHeight(trophyImage.getPrefHeight() * imgSize);
		// Offsetting by 65% of the badge's size leaves 35% of it past the right and top edges; the
		// badge is scaled by the larger of the two factors.
		trophyImage.setX(getWidth() - trophyImage.getWidth() * 0.65f);
		trophyImage.setY(getHeight() - trophyImage.getHeight() * 0.65f);
	}
}
