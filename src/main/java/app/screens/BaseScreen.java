package app.screens;

import app.game3.GameScreen;
import app.graphics.Color;
import app.listeners.ClickListener;
import app.listeners.DrawableWrapper;
import app.listeners.InputEvent;
import app.model.AppLogger;
import app.model.Environment2;
import app.model.IntQuad;
import ads.DeviceInfoProvider;
import app.overlay.LoadingOverlayState;
import app.overlay.UiStage;
import app.ui2.PlayerPanel;
import app.widgets.IconButton;
import app.widgets.TextLabel;
import app.widgets.WidgetGroup;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Codec;
import game.service.ProtocolNames;
import app.jalnerex.UiHelper;

/**
 * Base screen that can place a back button and a title aligned with the main screen's header.
 * Layout works in a 603x994 world.
 */
public class BaseScreen extends WidgetGroup {
	public IconButton backButton;
	public IconButton rightBackButton;
	public TextLabel titleLabel;

	@Override
	public final void onResize() {
		this.layout();
	}

	@Override
	public void onSizeChanged() {
		// The layout is invalidated before it is recomputed, so the new size is used.
		invalidateLayout();
		layout();
	}

	public void onLayoutStart() {
	}

	@Override
	public void layout() {
		AppLogger.info("Layout");
		// A screen with neither a back button nor a title has nothing to align.
		if(backButton == null && titleLabel == null) {
			return;
		}
		GameScreen mainScreen = AppState.mainScreen;
		if(mainScreen == null) {
			AppLogger.error("No main screen.");
			return;
		}
		PlayerPanel header = mainScreen.header;
		if(header == null) {
			AppLogger.error("No top bar.");
			return;
		}
		// Sizes and positions below are divided by scaleX and scaleY, so a near-zero scale would
		// give huge values.
		if(scaleX < 0.1f || scaleY < 0.1f) {
			return;
		}
		positionButton(backButton, header, true);
		positionButton(rightBackButton, header, false);
		TextLabel title = titleLabel;
		if(title != null) {
			LoadingOverlayState centralPanel = header.frame;
			if(centralPanel == null) {
				AppLogger.error("No central panel.");
				return;
			}
			// The title matches the header's central panel width in unscaled units and has a fixed
			// height of 100.
			title.setSize(centralPanel.width / scaleX, 100.0f);
			title = titleLabel;
			ProtocolNames.setOffset(title.width, 0.5f, width * 0.5f, title);
			LoadingOverlayState titleActor = titleLabel;
			// Pins the title to the top edge of the screen.
			titleActor.setY(height - titleActor.height);
			UiHelper.fitActors(new TextLabel[]{
					titleLabel
			}, titleLabel.width, 1.8f);
			AppLogger.info("ViewTitle. Size: " + titleLabel.width + "x" + titleLabel.height + ". Pos: " + titleLabel.x + "x" + titleLabel.y);
		}
	}

	@Override
	public float getWorldWidth() {
		return 603.0f;
	}

	@Override
	public float getWorldHeight() {
		return 994.0f;
	}

	public void onPause() {
	}

	public final void createBackButton() {
		if(backButton != null) {
			AppLogger.error("Back button already created!");
			return;
		}
		IconButton.Style style;
		style = new IconButton.Style();
		DrawableWrapper drawable = new DrawableWrapper(Assets.backButtonRegion);
		style.background = drawable;
		style.lightTint = drawable.tint(UiHelper.colorLight);
		style.midTint = drawable.tint(UiHelper.colorMid);
		style.darkTint = drawable.tint(UiHelper.colorDark);
		IconButton button = new IconButton(style);
		button.setClickListener(new ClickListener() {
			@Override
			public final void onClick(InputEvent event, float x, float y) {
				// Acts only when Codec.isEnabled passes for the back button.
				if(Codec.isEnabled(backButton)) {
					GameScreen screen = AppState.mainScreen;
					if(screen != null) {
						screen.navigateBack();
					} else {
						AppLogger.error("NavigateBack. No main screen!");
					}
				}
			}
		});
		backButton = button;
		addActor(button);
	}

	/**
	 * Places the button over the header's left arrow or right button. It converts header
	 * coordinates into this screen's unscaled local space.
	 */
	public final void positionButton(IconButton button, PlayerPanel panel, boolean left) {
		if(button == null) {
			return;
		}
		LoadingOverlayState referent = left ? panel.leftArrow : panel.rightButton;
		if(referent == null) {
			AppLogger.error("No referent button");
			return;
		}
		float sx = scaleX;
		float sy = scaleY;
		float buttonWidth = referent.width / sx;
		float buttonHeight = referent.height / sy;
		float posX = panel.x + referent.x - x;
		float posY = panel.y + referent.y;
		// In orientation 2 the x position is centered within the viewport height less both insets.
		// The y position goes one referent height lower, plus 4. Missing insets count as an empty
		// IntQuad.
		if(AppState.getOrientation() == 2) {
			UiStage currentStage = stage;
			if(currentStage == null) {
				return;
			}
			Environment2 platformHelper = AppState.getPlatformHelper();
			IntQuad insets = platformHelper != null ? ((DeviceInfoProvider) platformHelper).safeInsets : null;
			if(insets == null) {
				insets = new IntQuad();
			}
			float available = currentStage.viewport.height - ((float) insets.fourth) - ((float) insets.second);
			posX = x - (0.5f * available - width * sx * 0.5f) - ((float) insets.fourth) + posX;
			posY -= referent.height;
			posY += 4;
		} else if(left) {
			// In other orientations the button sits just outside the referent, on its own side.
			posX -= referent.width;
		} else {
			posX += referent.width;
		}
		button.setPosition(posX / sx, (posY - y) / sy);
		UiHelper.resizeButton(button, buttonWidth, buttonHeight);
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public final void createTitle() {
		if(titleLabel != null) {
			AppLogger.error("Title already created!");
			return;
		}
		TextLabel.Style style;
		style = new TextLabel.Style();
		style.font = Assets.titleFont;
		style.fontColor = Color.WHITE;
		titleLabel = new TextLabel("", style);
		titleLabel.setAlignment(1);
		titleLabel.verticalAlignment = 2;
		addActor(titleLabel);
	}

	public void onCreated() {
	}

	public void onEnter() {
	}

	public final void setTitle(String s) {
		TextLabel title = titleLabel;
		if(title != null) {
			title.setText(s);
		}
	}

	public final float getTitleHeight() {
		TextLabel title = titleLabel;
		// The area below the title is the title's y. Without a title it is the full height.
		return title != null ? title.y : height;
	}

	public boolean isRootScreen() {
		return this instanceof MenuScreen;
	}
}
