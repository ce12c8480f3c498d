package app.ui;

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

/**
 * Dialog with a board, optional bonus icon and notes, up to two buttons, a corner icon and an
 * optional overlay. Z() scales all of them against f() and c().
 */
public class ScoreSheetPanel extends BaseDialog
{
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
	 * Bit 1 (value 2) shows the primary button, bit 2 (value 4) the secondary, and bit 3 (value 8)
	 * the icon. No other bit is read.
	 */
	public long visibilityFlags;

	/**
	 * Any previous overlay is removed with U before the new one is stored, so passing null only
	 * removes it. c() adds the overlay height, so a change here also changes tabletFactor in the
	 * next Z().
	 */
	public final void setOverlay(WidgetGroup overlay)
	{
		if (this.overlay != null)
			U(this.overlay);

		this.overlay = overlay;

		if (this.overlay != null)
		{
			N(this.overlay);

			if (isPrimaryShown())
				primaryButton.M();

			if (isSecondaryShown())
				secondaryButton.M();

			if ((visibilityFlags & 8L) == 8L)
				iconImage.M();

		}
	}

	@Override
	public void Z()
	{
		AppLogger.info("Layout");

		// Example: sizeClass 1 with k = 1026 gives phoneFactor 1026 / 513 = 2. c() grows with the
		// overlay and margins, so tabletFactor shrinks as they grow.
		float phoneFactor = k / f();
		float tabletFactor = l_3 / c();

		boardPanel.E(k, l_3);

		// The bonus icon is square and uses the larger factor. Factors 2 and 1.5 give 120 by 120.
		float bonusSizeX = 60f * Math.max(phoneFactor, tabletFactor);
		float bonusSizeY = bonusSizeX;

		if (showBonus)
		{
			bonusPanel.E(bonusSizeX, bonusSizeY);

			if (sizeClass == 1)
				bonusPanel.B(22f * phoneFactor, l_3 - bonusPanel.l_3 - 15f * tabletFactor);
			else
				bonusPanel.B(0f * phoneFactor, l_3 - bonusPanel.l_3);
		}

		if (showNotes)
		{
			float spaceBetweenX = (sizeClass == 1) ? 30f * phoneFactor : 10f * phoneFactor;
			float spaceBetweenY = 5f * tabletFactor;
			float padding = 10f * phoneFactor;
			float width = k - (showBonus ? (bonusPanel.k) : 0f) - padding;

			// The gap is counted once when it sits beside the bonus icon, and twice when the notes
			// stand alone.
			width -= showBonus ? spaceBetweenX : spaceBetweenX * 2;

			if (sizeClass == 1)
				width -= 40f * phoneFactor;

			notesLabel.G(width);
			notesLabel.A(bonusSizeY - spaceBetweenY);

			if (showBonus)
			{
				notesLabel.H((showBonus ? bonusPanel.k : 0f) + spaceBetweenX);
				notesLabel.I(bonusPanel.j);
			} else
			{
				ProtocolNames.setOffset(notesLabel.k, 0.5f, k * 0.5f, notesLabel);

				if (sizeClass == 1)
					notesLabel.I(l_3 - bonusSizeY - (20f * tabletFactor));
				else
					notesLabel.I(l_3 - bonusSizeY);
			}

			UiHelper.fitActors(new Label[] { notesLabel }, notesLabel.k * 0.95f, 1f);
		}

		float compactWidth = k * 0.80f;
		float marketShare = k * 0.94f;

		// Button settings
		float additionalPaddingX = 52f * phoneFactor;
		float marginsY = (sizeClass == 1) ? 50f * tabletFactor : 20f * tabletFactor;
		float buttonsY = 96f * tabletFactor;
		float padding = 160f * phoneFactor;
		float primaryWidth = padding;

		// Primary button size
		if (isPrimaryShown())
		{
			if (compact)
			{
				primaryButton.G(compactWidth);
			} else
			{
				float textWidth = primaryButton.u0.f();
				float imgWidth = primaryButton.X.a(primaryButton);

				// A non-compact width is never below 160 * phoneFactor.
				primaryWidth = Math.max(padding, primaryButton.Z.a(primaryButton) + imgWidth + textWidth + additionalPaddingX);
				primaryButton.G(primaryWidth);
			}

			primaryButton.A(buttonsY);
			primaryButton.I(marginsY);

			UiHelper.setLabelStyleSize(primaryButton.v0, 4f * tabletFactor, 3f * tabletFactor);
		}

		// Secondary button size
		if (isSecondaryShown())
		{
			if (compact)
			{
				secondaryButton.G(compactWidth);
			} else
			{
				float textWidth = secondaryButton.u0.f();
				float imgWidth = secondaryButton.X.a(secondaryButton);
				// padding is reused from here as the secondary width, and the split below reads it
				// that way.
				padding = Math.max(padding, primaryButton.Z.a(primaryButton) + imgWidth + textWidth + additionalPaddingX);

				secondaryButton.G(padding);
			}

			secondaryButton.A(buttonsY);
			secondaryButton.I(marginsY);
			UiHelper.setLabelStyleSize(secondaryButton.v0, 4f * tabletFactor, 3f * tabletFactor);
		}

		if (isPrimaryShown() && isSecondaryShown())
		{
			float w1 = primaryButton.k;
			float w2 = secondaryButton.k;

			float primaryFactor = 0.5f;
			float secondaryFactor = 0.5f;

			// If twice the wider button fits in k, both get that wider width. Otherwise 0.94 * k
			// is split by primaryWidth : padding, so 200 and 300 give 0.4 and 0.6. In compact mode
			// both stay 160 * phoneFactor, so the split is even.
			float ratio = Math.max(w1, w2) * 2;
			float resultingWidth = k * 0.94f;

			if (ratio > k)
			{
				float denominator = primaryWidth + padding;

				primaryFactor = primaryWidth / denominator;
				secondaryFactor = padding / denominator;
			} else
			{
				resultingWidth = ratio;
			}

			primaryButton.G(resultingWidth * primaryFactor);
			secondaryButton.G(resultingWidth * secondaryFactor);

			EnumMappers.applyDeltaAlt(resultingWidth, 0.5f, k * 0.5f, primaryButton);
			// This reads the primary's i_2 and k, so it must follow applyDeltaAlt on the primary.
			secondaryButton.H(primaryButton.i_2 + primaryButton.k);

			UiHelper.fitActor(primaryButton, primaryButton.k - additionalPaddingX);
			UiHelper.fitActor(secondaryButton, secondaryButton.k - additionalPaddingX);

		} else if (isPrimaryShown())
		{
			// A lone button is capped at 0.94 * k (marketShare).
			primaryButton.G(Math.min(primaryButton.k, marketShare));
			EnumMappers.applyDeltaAlt(primaryButton.k, 0.5f, k * 0.5f, primaryButton);
			UiHelper.fitActor(primaryButton, primaryButton.k - additionalPaddingX);

		} else if (isSecondaryShown())
		{
			secondaryButton.G(Math.min(secondaryButton.k, marketShare));
			EnumMappers.applyDeltaAlt(secondaryButton.k, 0.5f, k * 0.5f, secondaryButton);
			UiHelper.fitActor(secondaryButton, secondaryButton.k - additionalPaddingX);
		}

		// This must run after the bonus, notes and buttons are laid out, because it reads their j
		// and l_3. The height is the smaller j of the shown bonus and notes, minus the first shown
		// button's j + l_3, minus the scaled margins plus 10.
		if (overlay != null)
		{
			float verticalMargin = (marginTop * tabletFactor) + (marginBottom * tabletFactor) + 10f * tabletFactor;

			float availableY = l_3;

			if (showBonus && showNotes)
				availableY = Math.min(bonusPanel.j, notesLabel.j);
			else if (showBonus)
				availableY = bonusPanel.j;
			else if (showNotes)
				availableY = notesLabel.j;

			if (isPrimaryShown())
				availableY -= primaryButton.j + primaryButton.l_3;
			else if (isSecondaryShown())
				availableY -= secondaryButton.j + secondaryButton.l_3;

			float sizeYOverlay = availableY - verticalMargin;

			overlay.G(k - (marginLeft * phoneFactor) - (marginRight * phoneFactor) - (10f * phoneFactor));
			overlay.A(sizeYOverlay);
			// The overlay is centered, then shifted by the scaled right-minus-left margin
			// difference. Equal margins leave it centered.
			overlay.H((k * 0.5f) - (overlay.k * 0.5f) - ((marginRight * phoneFactor) - (marginLeft * phoneFactor)));

			if (isPrimaryShown())
				overlay.I(primaryButton.j + primaryButton.l_3 + marginBottom * tabletFactor);
			else if (isSecondaryShown())
				overlay.I(secondaryButton.j + secondaryButton.l_3 + marginBottom * tabletFactor);
			else
				overlay.I((marginBottom * tabletFactor) + 5f);
		}

		float imageStartX = (sizeClass == 1) ? 0.9f : 0.62f;
		float imageStartY = (sizeClass == 1) ? 0.9f : 0.68f;

		float imageFactor = Math.max(phoneFactor, tabletFactor);
		iconImage.G(iconImage.f() * imageFactor);
		iconImage.A(iconImage.c() * imageFactor);

		iconImage.H(k - (iconImage.k * imageStartX));
		iconImage.I(l_3 - iconImage.l_3 * imageStartY);

	}

	public final TextButton.TextButtonStyle createButtonStyle(TextureAtlas.AtlasRegion image)
	{
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.l = Assets.mapLowerT3;
		style.m = Color.WHITE;
		style.p = Color.f;
		UiHelper.setLabelStyleSize(style, 4f, 3f);
		NinePatch patch = new NinePatch(image, 35, 35, 35, 40);
		NinePatchDrawable drawableGray = new NinePatchDrawable(patch);

		style.a = drawableGray;
		style.c = drawableGray.k(UiHelper.colorLight);
		style.b = drawableGray.k(UiHelper.colorMid);
		style.d = drawableGray.k(UiHelper.colorDark);
		return style;
	}

	/**
	 * Each of these three hooks can be overridden and closes the dialog by default. A primary
	 * click calls onOfferChanged, a secondary click calls onPlayerChanged, and an icon click calls
	 * onRoundChanged.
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
		// The flags start at 10: primary and icon shown, secondary hidden until
		// setSecondaryShown(true).
		visibilityFlags = 0L | (1L << 1) | (1L << 3);
		TextureAtlas.AtlasRegion background = Assets.spriteE2;
		int patchLeft = 10;
		int patchRight = 10;
		int patchTop = 10;
		int patchBottom = 10;
		// sizeClass 1 changes the background, patch insets and margins. sizeClass 2 changes only
		// the background. Any other value keeps spriteE2 with 10 on every side.
		if (sizeClass == 1)
		{
			background = Assets.spriteG2;
			patchLeft = 39;
			patchRight = 34;
			patchTop = 40;
			patchBottom = 42;
			marginLeft = 36;
			marginTop = 50;
			marginRight = 36;
			marginBottom = 70;
		} else if (sizeClass == 2)
			background = Assets.spriteF2;
		NinePatch patch = new NinePatch(background, patchLeft, patchTop, patchRight, patchBottom);
		boardPanel = new Image(patch);
		N(boardPanel);
		Image bonusIcon = new Image(new TextureRegionDrawable(Assets.spriteLowerJ0));
		bonusPanel = bonusIcon;
		N(bonusIcon);
		Label.LabelStyle notesStyle = new Label.LabelStyle();
		notesStyle.a = Assets.mapLowerU3;
		notesStyle.b = Color.WHITE;
		notesLabel = new Label("", notesStyle);
		notesLabel.Q(9);
		notesLabel.f = 2;
		N(notesLabel);

		primaryButton = new TextButton("", createButtonStyle(Assets.spriteLowerV2));
		primaryButton.k(new ClickListener()
		{
			@Override
			public void l(InputEvent event, float x, float y)
			{
				if (!g2.g_2.q(primaryButton))
					return;

				onOfferChanged();
			}
		});

		// variant 1 gives the secondary button its own sprite. Any other value reuses the
		// primary's sprite.
		if (variant == 1)
			secondaryButton = new TextButton("", createButtonStyle(Assets.spriteLowerW2));
		else
			secondaryButton = new TextButton("", createButtonStyle(Assets.spriteLowerV2));

		secondaryButton.k(new ClickListener()
		{
			@Override
			public void l(InputEvent event, float x, float y)
			{
				if (!g2.g_2.q(secondaryButton))
					return;

				onPlayerChanged();
			}
		});

		iconImage = UiHelper.buildButtonFromDrawable(Assets.spriteH0);
		iconImage.k(new ClickListener()
		{
			@Override
			public void l(InputEvent event, float x, float y)
			{
				if (!g2.g_2.q(iconImage))
					return;

				onRoundChanged();
			}
		});

		// Only shown parts are added here. The setters return early when the state is unchanged,
		// so nothing is added twice.
		if (isPrimaryShown())
			N(primaryButton);

		if (isSecondaryShown())
			N(secondaryButton);

		if ((visibilityFlags & 8L) == 8L)
			N(iconImage);

		a0();
	}

	public final boolean isPrimaryShown()
	{
		// This is the same as testing bit 1 alone.
		return (visibilityFlags & 2L) == (1L << 1);
	}

	public final boolean isSecondaryShown()
	{
		return (visibilityFlags & 4L) == (1L << 2);
	}

	/**
	 * The margins also feed c(), so the immediate Z() sees a new tabletFactor.
	 */
	public final void setMargins(float _left, float _top, float _right, float _bottom)
	{
		marginLeft = _left;
		marginTop = _top;
		marginRight = _right;
		marginBottom = _bottom;
		Z();
	}

	public final void setPrimaryShown(boolean isShown)
	{
		if (isPrimaryShown() == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= 1L << 1;
			N(primaryButton);
		} else
		{
			visibilityFlags &= ~(1L << 1);
			U(primaryButton);
		}
	}

	public final void setSecondaryShown(boolean isShown)
	{
		if (isSecondaryShown() == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= 1L << 2;
			N(secondaryButton);
		} else
		{
			visibilityFlags &= ~(1L << 2);
			U(secondaryButton);
		}
	}

	public final void setIconShown(boolean isShown)
	{
		if (((visibilityFlags & 8L) == 8L) == isShown)
			return;

		if (isShown)
		{
			visibilityFlags |= (1L << 3);
			N(iconImage);
		} else
		{
			visibilityFlags &= ~(1L << 3);
			U(iconImage);
		}
	}

	public final void setBonusShown(boolean isShown)
	{
		if (showBonus == isShown)
			return;

		showBonus = isShown;

		if (showBonus)
			N(bonusPanel);
		else
			U(bonusPanel);
	}

	public final void setNotesShown(boolean isShown)
	{
		if (showNotes == isShown)
			return;

		showNotes = isShown;

		if (showNotes)
			N(notesLabel);
		else
			U(notesLabel);
	}

	@Override
	public float c()
	{
		// Example: a base of 263 (sizeClass 1) or 200 (otherwise), plus the overlay height and the
		// unscaled margins, gives 263 + 100 + 50 + 70 = 483.
		float tabletY = 263f;

		if (sizeClass != 1)
			tabletY = 200f;

		if (overlay != null)
		{
			tabletY += overlay.c();

			tabletY += marginTop;
			tabletY += marginBottom;
		}

		return tabletY;
	}

	@Override
	public float f()
	{
		float phoneX = 513f;

		if (sizeClass != 1)
			phoneX = 460f;

		return phoneX;
	}
}
