/*
 * Lays out a scalable dialog sheet made of a nine-patch background, an icon with a notes label
 * beside or above it, an optional overlay widget, up to two bottom buttons and a close badge.
 * Visibility of the buttons and badge is kept as bits in visibilityFlags, while showBonus and
 * showNotes cover the header. Each setter keeps the actor tree in step with its flag. layout()
 * scales every constant by actual over preferred size, which depends on sizeClass and the overlay.
 * The three click handlers call overridable hooks that close the sheet by default.
 */
package app.ui;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ScoreSheetPanel extends BaseDialog
{
	/**
	 * Margins around the overlay, in unscaled units; sizeClass 1 replaces them in the constructor,
	 * and setMargins re-runs layout.
	 */
	public float marginLeft = 10f;
	public float marginTop = 20f;
	public float marginRight = 10f;
	public float marginBottom = 40f;
	public boolean showNotes = true;
	public boolean showBonus = true;
	public boolean compact = false;
	public final Image boardPanel;
	public final Image bonusPanel;
	public WidgetGroup overlay;
	public final ImageButton iconImage;
	public final Label notesLabel;
	public final TextButton primaryButton;
	public final TextButton secondaryButton;
	public final int sizeClass;
	/**
	 * Bit 1 shows the primary button, bit 2 the secondary button and bit 3 the close badge; the
	 * constructor starts at 2 | 8 = 10, so the secondary button stays hidden until
	 * setSecondaryShown(true).
	 */
	public long visibilityFlags;

	/**
	 * Swaps the overlay, then brings the shown buttons and badge to the front, since the newly
	 * added overlay would otherwise be drawn over them.
	 */
	public final void setOverlay(WidgetGroup overlay)
	{
		if (this.overlay != null)
			removeActor(this.overlay);

		this.overlay = overlay;

		if (this.overlay != null)
		{
			addActor(this.overlay);

			if (isPrimaryShown())
				primaryButton.toFront();

			if (isSecondaryShown())
				secondaryButton.toFront();

			if ((visibilityFlags & 8L) == 8L)
				iconImage.toFront();

		}
	}

	@Override
	public void layout()
	{
		AppLogger.info("Layout");

		// Each factor is actual size over preferred size; a sizeClass 1 sheet drawn 1026 wide has
		// phoneFactor 1026 / 513 = 2.
		float phoneFactor = getWidth() / getPrefWidth();
		float tabletFactor = getHeight() / getPrefHeight();

		boardPanel.setSize(getWidth(), getHeight());

		float bonusSizeX = 60f * Math.max(phoneFactor, tabletFactor);
		float bonusSizeY = bonusSizeX;

		if (showBonus)
		{
			bonusPanel.setSize(bonusSizeX, bonusSizeY);

			if (sizeClass == 1)
				bonusPanel.setPosition(22f * phoneFactor, getHeight() - bonusPanel.getHeight() - 15f * tabletFactor);
			else
				bonusPanel.setPosition(0f * phoneFactor, getHeight() - bonusPanel.getHeight());
		}

		if (showNotes)
		{
			float spaceBetweenX = (sizeClass == 1) ? 30f * phoneFactor : 10f * phoneFactor;
			float spaceBetweenY = 5f * tabletFactor;
			float padding = 10f * phoneFactor;
			// The notes width is what remains after the icon, the padding and the gap; with no
			// icon the gap is taken twice, once per side.
			float width = getWidth() - (showBonus ? (bonusPanel.getWidth()) : 0f) - padding;

			width -= showBonus ? spaceBetweenX : spaceBetweenX * 2;

			if (sizeClass == 1)
				width -= 40f * phoneFactor;

			notesLabel.setWidth(width);
			notesLabel.setHeight(bonusSizeY - spaceBetweenY);

			if (showBonus)
			{
				notesLabel.setX((showBonus ? bonusPanel.getWidth() : 0f) + spaceBetweenX);
				notesLabel.setY(bonusPanel.getY());
			} else
			{
				ProtocolNames.setOffset(notesLabel.getWidth(), 0.5f, getWidth() * 0.5f, notesLabel);

				if (sizeClass == 1)
					notesLabel.setY(getHeight() - bonusSizeY - (20f * tabletFactor));
				else
					notesLabel.setY(getHeight() - bonusSizeY);
			}

			UiHelper.fitActors(new Label[] { notesLabel }, notesLabel.getWidth() * 0.95f, 1f);
		}

		float compactWidth = getWidth() * 0.80f;
		float marketShare = getWidth() * 0.94f;

		// Button settings
		float additionalPaddingX = 52f * phoneFactor;
		// Buttons sit 50 scaled units up for sizeClass 1 and 20 otherwise, and are 96 units tall.
		float marginsY = (sizeClass == 1) ? 50f * tabletFactor : 20f * tabletFactor;
		float buttonsY = 96f * tabletFactor;
		// padding starts as the 160-unit minimum button width; the secondary block then reuses it
		// to hold the secondary button's wanted width, which the row split below relies on.
		float padding = 160f * phoneFactor;
		float primaryWidth = padding;

		// Primary button size
		if (isPrimaryShown())
		{
			if (compact)
			{
				primaryButton.setWidth(compactWidth);
			} else
			{
				float textWidth = primaryButton.getLabel().getPrefWidth();
				float imgWidth = primaryButton.getPadLeft();

				// A non-compact button wants its label width plus both pads plus 52 units, but
				// never less than the 160-unit minimum.
				primaryWidth = Math.max(padding, primaryButton.getPadRight() + imgWidth + textWidth + additionalPaddingX);
				primaryButton.setWidth(primaryWidth);
			}

			primaryButton.setHeight(buttonsY);
			primaryButton.setY(marginsY);

			UiHelper.setLabelStyleSize(primaryButton.getStyle(), 4f * tabletFactor, 3f * tabletFactor);
		}

		// Secondary button size
		if (isSecondaryShown())
		{
			if (compact)
			{
				secondaryButton.setWidth(compactWidth);
			} else
			{
				float textWidth = secondaryButton.getLabel().getPrefWidth();
				float imgWidth = secondaryButton.getPadLeft();
				padding = Math.max(padding, primaryButton.getPadRight() + imgWidth + textWidth + additionalPaddingX);

				secondaryButton.setWidth(padding);
			}

			secondaryButton.setHeight(buttonsY);
			secondaryButton.setY(marginsY);
			UiHelper.setLabelStyleSize(secondaryButton.getStyle(), 4f * tabletFactor, 3f * tabletFactor);
		}

		// Both shown buttons share one row. If twice the wider width fits, it becomes the row and
		// both get equal halves; otherwise the row is 94% of the sheet, split by the wanted
		// widths. On a 460-wide sheet, wanted 200 and 150 give two 200-wide buttons, and wanted
		// 260 and 180 give 432.4 split as about 255.5 and 176.9. Two compact buttons always split
		// 94% of the sheet in half.
		if (isPrimaryShown() && isSecondaryShown())
		{
			float w1 = primaryButton.getWidth();
			float w2 = secondaryButton.getWidth();

			float primaryFactor = 0.5f;
			float secondaryFactor = 0.5f;

			float ratio = Math.max(w1, w2) * 2;
			float resultingWidth = getWidth() * 0.94f;

			if (ratio > getWidth())
			{
				float denominator = primaryWidth + padding;

				primaryFactor = primaryWidth / denominator;
				secondaryFactor = padding / denominator;
			} else
			{
				resultingWidth = ratio;
			}

			primaryButton.setWidth(resultingWidth * primaryFactor);
			secondaryButton.setWidth(resultingWidth * secondaryFactor);

			EnumMappers.applyDeltaAlt(resultingWidth, 0.5f, getWidth() * 0.5f, primaryButton);
			// The secondary button starts exactly at the primary's right edge, so the pair touches
			// with no gap.
			secondaryButton.setX(primaryButton.getX() + primaryButton.getWidth());

			UiHelper.fitLabel(primaryButton, primaryButton.getWidth() - additionalPaddingX);
			UiHelper.fitLabel(secondaryButton, secondaryButton.getWidth() - additionalPaddingX);

		} else if (isPrimaryShown())
		{
			// A lone button is capped at 94% of the sheet width.
			primaryButton.setWidth(Math.min(primaryButton.getWidth(), marketShare));
			EnumMappers.applyDeltaAlt(primaryButton.getWidth(), 0.5f, getWidth() * 0.5f, primaryButton);
			UiHelper.fitLabel(primaryButton, primaryButton.getWidth() - additionalPaddingX);

		} else if (isSecondaryShown())
		{
			secondaryButton.setWidth(Math.min(secondaryButton.getWidth(), marketShare));
			EnumMappers.applyDeltaAlt(secondaryButton.getWidth(), 0.5f, getWidth() * 0.5f, secondaryButton);
			UiHelper.fitLabel(secondaryButton, secondaryButton.getWidth() - additionalPaddingX);
		}

		if (overlay != null)
		{
			// The overlay fills the band between the top of the buttons and the lower of the icon
			// and notes, less the scaled top and bottom margins and 10 units.
			float verticalMargin = (marginTop * tabletFactor) + (marginBottom * tabletFactor) + 10f * tabletFactor;

			float availableY = getHeight();

			if (showBonus && showNotes)
				availableY = Math.min(bonusPanel.getY(), notesLabel.getY());
			else if (showBonus)
				availableY = bonusPanel.getY();
			else if (showNotes)
				availableY = notesLabel.getY();

			if (isPrimaryShown())
				availableY -= primaryButton.getY() + primaryButton.getHeight();
			else if (isSecondaryShown())
				availableY -= secondaryButton.getY() + secondaryButton.getHeight();

			float sizeYOverlay = availableY - verticalMargin;

			// The overlay loses both side margins and 10 units, and is shifted by right minus left
			// margin, which is zero for both the default and the sizeClass 1 margins.
			overlay.setWidth(getWidth() - (marginLeft * phoneFactor) - (marginRight * phoneFactor) - (10f * phoneFactor));
			overlay.setHeight(sizeYOverlay);
			overlay.setX((getWidth() * 0.5f) - (overlay.getWidth() * 0.5f) - ((marginRight * phoneFactor) - (marginLeft * phoneFactor)));

			// The bottom margin is kept above the buttons; with no button it is measured from the
			// sheet's bottom plus 5 unscaled units.
			if (isPrimaryShown())
				overlay.setY(primaryButton.getY() + primaryButton.getHeight() + marginBottom * tabletFactor);
			else if (isSecondaryShown())
				overlay.setY(secondaryButton.getY() + secondaryButton.getHeight() + marginBottom * tabletFactor);
			else
				overlay.setY((marginBottom * tabletFactor) + 5f);
		}

		// These fractions set how much of the close badge stays inside: 90% on both axes for
		// sizeClass 1, otherwise 62% across and 68% up, so the rest hangs past the top-right
		// corner.
		float imageStartX = (sizeClass == 1) ? 0.9f : 0.62f;
		float imageStartY = (sizeClass == 1) ? 0.9f : 0.68f;

		float imageFactor = Math.max(phoneFactor, tabletFactor);
		iconImage.setWidth(iconImage.getPrefWidth() * imageFactor);
		iconImage.setHeight(iconImage.getPrefHeight() * imageFactor);

		iconImage.setX(getWidth() - (iconImage.getWidth() * imageStartX));
		iconImage.setY(getHeight() - iconImage.getHeight() * imageStartY);

	}

	/**
	 * Each call makes a fresh style, because layout() changes each button's style on its own; the
	 * nine-patch keeps left, right, top and bottom borders of 35, 35, 35 and 40 pixels.
	 */
	public final TextButton.TextButtonStyle createButtonStyle(TextureAtlas.AtlasRegion image)
	{
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = Assets.font32;
		style.fontColor = Color.WHITE;
		style.disabledFontColor = Color.GRAY;
		UiHelper.setLabelStyleSize(style, 4f, 3f);
		NinePatch patch = new NinePatch(image, 35, 35, 35, 40);
		NinePatchDrawable drawableGray = new NinePatchDrawable(patch);

		style.up = drawableGray;
		style.over = drawableGray.tint(UiHelper.colorLight);
		style.down = drawableGray.tint(UiHelper.colorMid);
		style.disabled = drawableGray.tint(UiHelper.colorDark);
		return style;
	}

	/**
	 * Run by clicks on the primary button, close badge and secondary button respectively; each
	 * closes the sheet unless overridden.
	 */
	public void onOfferChanged()
	{
		close();
	}

	public void onRoundChanged()
	{
		close();
	}

	public void onPlayerChanged()
	{
		close();
	}

	public ScoreSheetPanel(int _sizeClass, int variant)
	{
		super();
		sizeClass = _sizeClass;
		visibilityFlags = 0L | (1L << 1) | (1L << 3);
		TextureAtlas.AtlasRegion background = Assets.roundedRectBlack;
		int patchLeft = 10;
		int patchRight = 10;
		int patchTop = 10;
		int patchBottom = 10;
		// sizeClass 1 changes the background, patch insets and margins. sizeClass 2 changes only
		// the background. Any other value keeps roundedRectBlack with 10 on every side.
		if (sizeClass == 1)
		{
			background = Assets.roundedRectGreenBlack;
			patchLeft = 39;
			patchTop = 34;
			patchRight = 40;
			patchBottom = 42;
			marginLeft = 36;
			marginTop = 50;
			marginRight = 36;
			marginBottom = 70;
		} else if (sizeClass == 2)
			background = Assets.semiTransparentRectFrame;
		NinePatch patch = new NinePatch(background, patchLeft, patchRight, patchTop, patchBottom);
		boardPanel = new Image(patch);
		addActor(boardPanel);
		Image bonusIcon = new Image(new TextureRegionDrawable(Assets.jalnerexIcon));
		bonusPanel = bonusIcon;
		addActor(bonusIcon);
		Label.LabelStyle notesStyle = new Label.LabelStyle();
		notesStyle.font = Assets.font38;
		notesStyle.fontColor = Color.WHITE;
		notesLabel = new Label("", notesStyle);
		notesLabel.setAlignment(9);
		notesLabel.setTouchable(Touchable.disabled);
		addActor(notesLabel);

		primaryButton = new TextButton("", createButtonStyle(Assets.popupGreenButton));
		primaryButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!ClickGuard.accepts(primaryButton))
					return;

				onOfferChanged();
			}
		});

		// variant 1 gives the secondary button the red style; any other value makes it green like
		// the primary.
		if (variant == 1)
			secondaryButton = new TextButton("", createButtonStyle(Assets.popupRedButton));
		else
			secondaryButton = new TextButton("", createButtonStyle(Assets.popupGreenButton));

		secondaryButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!ClickGuard.accepts(secondaryButton))
					return;

				onPlayerChanged();
			}
		});

		iconImage = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
		iconImage.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!ClickGuard.accepts(iconImage))
					return;

				onRoundChanged();
			}
		});

		// Only buttons whose bits are set join the actor tree, so with the initial flags the
		// secondary button is created but not added.
		if (isPrimaryShown())
			addActor(primaryButton);

		if (isSecondaryShown())
			addActor(secondaryButton);

		if ((visibilityFlags & 8L) == 8L)
			addActor(iconImage);

		pack();
	}

	public final boolean isPrimaryShown()
	{
		return (visibilityFlags & 2L) == (1L << 1);
	}

	public final boolean isSecondaryShown()
	{
		return (visibilityFlags & 4L) == (1L << 2);
	}

	public final void setMargins(float _left, float _top, float _right, float _bottom)
	{
		marginLeft = _left;
		marginTop = _top;
		marginRight = _right;
		marginBottom = _bottom;
		layout();
	}

	/**
	 * Returns early when nothing changes, so the button is never added twice; only the flag and
	 * the actor tree change here, and layout is not re-run.
	 */
	public final void setPrimaryShown(boolean isShown)
	{
		if (isPrimaryShown() == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= 1L << 1;
			addActor(primaryButton);
		} else
		{
			visibilityFlags &= ~(1L << 1);
			removeActor(primaryButton);
		}
	}

	public final void setSecondaryShown(boolean isShown)
	{
		if (isSecondaryShown() == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= 1L << 2;
			addActor(secondaryButton);
		} else
		{
			visibilityFlags &= ~(1L << 2);
			removeActor(secondaryButton);
		}
	}

	public final void setIconShown(boolean isShown)
	{
		if (((visibilityFlags & 8L) == 8L) == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= (1L << 3);
			addActor(iconImage);
		} else
		{
			visibilityFlags &= ~(1L << 3);
			removeActor(iconImage);
		}
	}

	public final void setBonusShown(boolean isShown)
	{
		if (showBonus == isShown)
			return;

		showBonus = isShown;

		if (showBonus)
			addActor(bonusPanel);
		else
			removeActor(bonusPanel);
	}

	public final void setNotesShown(boolean isShown)
	{
		if (showNotes == isShown)
			return;

		showNotes = isShown;

		if (showNotes)
			addActor(notesLabel);
		else
			removeActor(notesLabel);
	}

	/**
	 * Preferred height is 263 for sizeClass 1 and 200 otherwise, plus the overlay's preferred
	 * height and the unscaled top and bottom margins; a sizeClass 1 sheet with a 300-high overlay
	 * wants 263 + 300 + 50 + 70 = 683.
	 */
	@Override
	public float getPrefHeight()
	{
		float tabletY = 263f;

		if (sizeClass != 1)
			tabletY = 200f;

		if (overlay != null)
		{
			tabletY += overlay.getPrefHeight();

			tabletY += marginTop;
			tabletY += marginBottom;
		}

		return tabletY;
	}

	/**
	 * Preferred width is 513 for sizeClass 1 and 460 otherwise, so layout's horizontal factor is 1
	 * at those widths.
	 */
	@Override
	public float getPrefWidth()
	{
		float phoneX = 513f;

		if (sizeClass != 1)
			phoneX = 460f;

		return phoneX;
	}
}
