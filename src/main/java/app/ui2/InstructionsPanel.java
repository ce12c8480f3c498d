/*
 * A collapsible instructions section: a wide button header with an arrow, and below it either a
 * dedicated instruction layout or a fallback image. kind selects the content in the constructor,
 * the title in refresh and the image in getKindTexture. The content actor is built up front but
 * not added here. collapse removes it, turns the arrow back and clears expanded. getPrefHeight
 * adds the content below the fixed 130-unit header only while expanded.
 */
package app.ui2;

import app.instructions.BetInstructionScreen;
import app.instructions.GameplayInstructionScreen;
import app.instructions.HomeInstructionsLayout;
import app.instructions.InstructionScreen;
import app.instructions.OnlineInstructionsLayout;
import app.instructions.PlayAndWaitInstructionsLayout;
import app.instructions.TrainingInstructionsLayout;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.service.EnumMappers;
import util.IntArrays;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class InstructionsPanel extends WidgetGroup {

	/**
	 * When true, layout and getPrefHeight account for the content below the header.
	 */
	public boolean             expanded;
	public final int           kind;
	public TextButton              panel;
	public Image                   icon;
	public InstructionScreen   content;
	public Image                   fallbackIcon;

	public InstructionsPanel(int kind) {
		this.content = null;
		this.fallbackIcon = null;
		this.kind = kind;
		TextButton.TextButtonStyle panelStyle = new TextButton.TextButtonStyle();
		panelStyle.font = Assets.font32;
		panelStyle.fontColor = Color.WHITE;
		panelStyle.disabledFontColor = Color.GRAY;
		// setLabelStyleSize is applied with 10 and 9 before the style is given to the button.
		UiHelper.setLabelStyleSize(panelStyle, 10.0F, 9.0F);

		NinePatch panelPatch = new NinePatch(Assets.greenLargeButton, 30, 30, 30, 30);
		NinePatchDrawable panelDrawable = new NinePatchDrawable(panelPatch);
		panelStyle.up = panelDrawable;
		panelStyle.over = panelDrawable.tint(UiHelper.colorLight);
		panelStyle.down = panelDrawable.tint(UiHelper.colorMid);
		panelStyle.disabled = panelDrawable.tint(UiHelper.colorDark);
		this.panel = new TextButton("", panelStyle);
		// Taps on the header go to a RevealTouchListener holding this panel.
		this.panel.addListener(new RevealTouchListener(this));
		this.addActor(this.panel);
		this.icon = new Image(new TextureRegionDrawable(Assets.instructionsArrowIcon));
		this.icon.setTouchable(Touchable.disabled);
		this.addActor(this.icon);

		if(kind == 0) {
			// kind 0 is rejected with NullPointerException before any content is chosen.
			throw new NullPointerException();
		}

		Object instructions = null;
		// Kinds 1 to 6 map to the six instruction layouts in case order. Any other value logs a
		// warning and falls back to an image.
		switch(kind - 1) {
			case 0:
				instructions = new HomeInstructionsLayout();
				break;
			case 1:
				instructions = new TrainingInstructionsLayout();
				break;
			case 2:
				instructions = new BetInstructionScreen();
				break;
			case 3:
				instructions = new OnlineInstructionsLayout();
				break;
			case 4:
				instructions = new PlayAndWaitInstructionsLayout();
				break;
			case 5:
				instructions = new GameplayInstructionScreen();
				break;
			default:
				AppLogger.warn("no instructions content: ".concat(EnumMappers.screenName(kind)));
		}

		if(instructions != null) {
			this.content = (InstructionScreen)instructions;
			// Content is display-only; touches pass through to the actors beneath.
			this.content.setTouchable(Touchable.disabled);
		} else {
			Texture texture;
			// When getKindTexture returns null, no fallback image is created, and the panel has
			// neither content nor image.
			if((texture = this.getKindTexture()) != null) {
				this.fallbackIcon = new Image(new TextureRegionDrawable(new TextureRegion(texture)));
				this.fallbackIcon.setTouchable(Touchable.disabled);
			}
		}

		this.refresh();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		// The header is at most 130 high and pinned to the panel's top edge.
		this.panel.setSize(getWidth(), Math.min(130.0F, this.getHeight()));
		this.panel.setPosition(0.0F, this.getHeight() - this.panel.getHeight());
		this.icon.setHeight(this.panel.getHeight() * 0.3F);
		this.icon.setWidth(UiHelper.scaleHeight(this.icon, this.icon.getHeight()));
		this.icon.setX(this.panel.getX() + this.panel.getWidth() - this.icon.getWidth() - 40.0F);
		// The arrow is 30% of the header height, sits 40 units in from the right edge and is
		// raised 8 units above the header's vertical centre.
		this.icon.setY(this.panel.getY() + this.panel.getHeight() * 0.5F - this.icon.getHeight() * 0.5F + 8.0F);
		if(this.expanded) {
			if(this.content != null) {
				this.content.setWidth(this.panel.getWidth() - 40.0F);
				// The content area leaves a 20-unit gap under the header, 20 units on each side
				// and 40 at the bottom, which is where the 60 subtracted here comes from.
				this.content.setHeight(this.getHeight() - this.panel.getHeight() - 20.0F - 40.0F);
				this.content.setX(this.panel.getX() + 20.0F);
				this.content.setY(this.panel.getY() - 20.0F - this.content.getHeight());
			}

			if(this.fallbackIcon != null) {
				this.fallbackIcon.setWidth(this.panel.getWidth() - 40.0F);
				this.fallbackIcon.setHeight(this.getHeight() - this.panel.getHeight() - 20.0F - 40.0F);
				this.fallbackIcon.setX(this.panel.getX() + 20.0F);
				this.fallbackIcon.setY(this.panel.getY() - 20.0F - this.fallbackIcon.getHeight());
			}
		}

	}

	/**
	 * Does nothing unless the panel is expanded. The arrow turns -90 degrees about its centre over
	 * 0.2 seconds with no interpolation set, and the content or image is removed from the group.
	 */
	public final void collapse() {
		if(this.expanded) {
			Actor arrow = this.icon;
			float originX = arrow.getWidth() * 0.5F;
			float originY = arrow.getHeight() * 0.5F;
			// The origin must be at the centre before rotating, or the arrow would swing around
			// its corner.
			arrow.setOriginX(originX);
			arrow.setOriginY(originY);
			RotateByAction rotation = (RotateByAction)Actions.action(RotateByAction.class);
			rotation.setAmount(-90.0F);
			rotation.setDuration(0.2F);
			rotation.setInterpolation(null);
			arrow.addAction(rotation);
			this.expanded = false;
			if(this.content != null) {
				this.removeActor(this.content);
			}

			if(this.fallbackIcon != null) {
				this.removeActor(this.fallbackIcon);
			}
		}

	}

	@Override
	public final float getPrefWidth() {
		return 300.0F;
	}

	@Override
	public final float getPrefHeight() {
		float height;
		// Collapsed height is always 130. Expanded height adds 60 padding plus the content height.
		// For an image of 600x400 at width 300, that is 300*400/600 = 200, giving 130 + 200 + 60 =
		// 390, which layout splits back into a 200-high image area.
		if(this.expanded) {
			if(this.content != null) {
				// Uses the instruction layout's contentHeight field rather than its preferred
				// height.
				height = this.content.contentHeight;
			} else {
				if(this.fallbackIcon == null) {
					// Expanded with neither content nor image, only the header is counted.
					return 130.0F;
				}

				height = this.getWidth() * this.fallbackIcon.getPrefHeight() / this.fallbackIcon.getPrefWidth();
			}

			height = 130.0F + height + 60.0F;
			return height;
		} else {
			return 130.0F;
		}
	}

	/**
	 * Picks one of six images by IntArrays.ordinal(kind). Returns null when the image set is
	 * unavailable or the ordinal falls outside 0 to 5.
	 */
	public final Texture getKindTexture() {
		Texture[] textures;
		if((textures = Assets.instructionImages.getImages()) != null) {
			switch(IntArrays.ordinal(this.kind)) {
				case 0:
					return textures[0];
				case 1:
					return textures[1];
				case 2:
					return textures[2];
				case 3:
					return textures[3];
				case 4:
					return textures[4];
				case 5:
					return textures[5];
				default:
					return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Reloads all localized texts, so it can be run again after a language change; it calls layout
	 * itself at the end.
	 */
	public final void refresh() {
		String title;
		switch(IntArrays.ordinal(this.kind)) {
			case 0:
				title = AppState.localize("HOME");
				break;
			case 1:
				title = AppState.localize("TRAINING_TITLE");
				break;
			case 2:
				title = AppState.localize("BET_MODE_TITLE");
				break;
			case 3:
				title = AppState.localize("ONLINE");
				break;
			case 4:
				title = AppState.localize("PLAY_AND_WAIT");
				break;
			case 5:
				title = AppState.localize("GAMEPLAY");
				break;
			default:
				title = "";
		}

		this.panel.setText(title);
		if(this.content != null) {
			this.content.loadTexts();
		} else {
			Texture texture;
			if((texture = this.getKindTexture()) != null) {
				UiHelper.applyTexture(this.fallbackIcon, texture);
			}
		}

		this.layout();
	}
}
