/*
 * Base widget group for app screens that lines up an optional back button, an optional right-side
 * button and a title with the main screen's header panel. Subclasses call createBackButton and
 * createTitle in their constructors. Every size or position change reruns layout, which reads
 * AppState.mainScreen.header and copies the size and position of the header's arrow, button and
 * frame actors, dividing by this group's scale so they match on screen. The empty lifecycle hooks
 * are for subclasses to override; FriendSearchScreen, for example, overrides onEnter, onPause,
 * onResume and onStop.
 */
package app.screens;

import app.game3.GameScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import app.model.AppLogger;
import app.model.Environment2;
import app.model.IntQuad;
import ads.DeviceInfoProvider;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import app.ui2.PlayerPanel;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import inputstate.ClickGuard;
import game.service.ProtocolNames;
import app.jalnerex.UiHelper;

public class BaseScreen extends WidgetGroup {
	public ImageButton backButton;
	/**
	 * Placed against the header's rightButton whenever a subclass assigns it; createBackButton
	 * fills only backButton.
	 */
	public ImageButton rightBackButton;
	public Label titleLabel;

	@Override
	public final void positionChanged() {
		// Moving the group reruns layout because positionButton computes button positions relative
		// to this group's getX() and getY().
		this.layout();
	}

	@Override
	public void sizeChanged() {
		// invalidate marks the group as needing layout before layout runs for the new size.
		invalidate();
		layout();
	}

	public void onLayoutStart() {
	}

	@Override
	public void layout() {
		AppLogger.info("Layout");
		// Returns early when neither a back button nor a title exists, since there is nothing to
		// place.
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
		// The sizes and positions below divide by the scale, so a tiny scale would blow them up:
		// at scale 0.01 a 100-wide header button would turn into 10000 units.
		if(getScaleX() < 0.1f || getScaleY() < 0.1f) {
			return;
		}
		positionButton(backButton, header, true);
		positionButton(rightBackButton, header, false);
		Label title = titleLabel;
		if(title != null) {
			Actor centralPanel = header.frame;
			if(centralPanel == null) {
				AppLogger.error("No central panel.");
				return;
			}
			// The title gets the header frame's width in this group's unscaled units: a 500-wide
			// frame at scale 0.5 gives a 1000-wide label.
			title.setSize(centralPanel.getWidth() / getScaleX(), 100.0f);
			title = titleLabel;
			ProtocolNames.setOffset(title.getWidth(), 0.5f, getWidth() * 0.5f, title);
			Actor titleActor = titleLabel;
			// Pins the title to the top edge, so its y marks where the content below it ends;
			// getTitleHeight relies on this.
			titleActor.setY(getHeight() - titleActor.getHeight());
			UiHelper.fitActors(new Label[]{
					titleLabel
			}, titleLabel.getWidth(), 1.8f);
			AppLogger.info("ViewTitle. Size: " + titleLabel.getWidth() + "x" + titleLabel.getHeight() + ". Pos: " + titleLabel.getX() + "x" + titleLabel.getY());
		}
	}

	@Override
	public float getPrefWidth() {
		// The preferred size is 603x994, the same design size MarketScreen divides by to get its
		// layout ratios.
		return 603.0f;
	}

	@Override
	public float getPrefHeight() {
		return 994.0f;
	}

	public void onPause() {
	}

	public final void createBackButton() {
		// A second call logs an error and keeps the first button.
		if(backButton != null) {
			AppLogger.error("Back button already created!");
			return;
		}
		ImageButton.ImageButtonStyle style;
		style = new ImageButton.ImageButtonStyle();
		// One texture serves all four states, tinted with three UiHelper colours for over, down
		// and disabled.
		TextureRegionDrawable drawable = new TextureRegionDrawable(Assets.backButton);
		style.up = drawable;
		style.over = drawable.tint(UiHelper.colorLight);
		style.down = drawable.tint(UiHelper.colorMid);
		style.disabled = drawable.tint(UiHelper.colorDark);
		ImageButton button = new ImageButton(style);
		button.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				// Acts only when ClickGuard.accepts passes for the back button.
				if(ClickGuard.accepts(backButton)) {
					// AppState.mainScreen is read at click time, so a screen set after the button
					// was created still receives goBack.
					GameScreen screen = AppState.mainScreen;
					if(screen != null) {
						screen.goBack();
					} else {
						AppLogger.error("NavigateBack. No main screen!");
					}
				}
			}
		});
		backButton = button;
		addActor(button);
	}

	public final void positionButton(ImageButton button, PlayerPanel panel, boolean left) {
		// A missing button is skipped silently, while a missing referent in the header logs an
		// error.
		if(button == null) {
			return;
		}
		Actor referent = left ? panel.leftArrow : panel.rightButton;
		if(referent == null) {
			AppLogger.error("No referent button");
			return;
		}
		float sx = getScaleX();
		float sy = getScaleY();
		float buttonWidth = referent.getWidth() / sx;
		float buttonHeight = referent.getHeight() / sy;
		float posX = panel.getX() + referent.getX() - getX();
		float posY = panel.getY() + referent.getY();
		// When the orientation is 2, x is worked out from the stage's world height less the left
		// and right safe insets, and the button sits one referent height lower, raised by 4.
		// Otherwise it moves one referent width outward: to the left for the left button, to the
		// right for the other.
		if(AppState.getOrientation() == 2) {
			Stage currentStage = getStage();
			if(currentStage == null) {
				return;
			}
			Environment2 platformHelper = AppState.getPlatformHelper();
			IntQuad insets = platformHelper != null ? ((DeviceInfoProvider) platformHelper).safeInsets : null;
			if(insets == null) {
				// A fresh IntQuad is used when there is no platform helper or it reports no
				// insets.
				insets = new IntQuad();
			}
			float available = currentStage.getViewport().getWorldHeight() - ((float) insets.left) - ((float) insets.right);
			posX = getX() - (0.5f * available - getWidth() * sx * 0.5f) - ((float) insets.left) + posX;
			posY -= referent.getHeight();
			posY += 4;
		} else if(left) {
			posX -= referent.getWidth();
		} else {
			posX += referent.getWidth();
		}
		// y is first made relative to this group, then both coordinates are divided by the scale
		// to land in local units.
		button.setPosition(posX / sx, (posY - getY()) / sy);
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
		Label.LabelStyle style;
		style = new Label.LabelStyle();
		style.font = Assets.font38;
		style.fontColor = Color.WHITE;
		titleLabel = new Label("", style);
		titleLabel.setAlignment(1);
		// Label.setAlignment sets both label and line alignment, so the value that stays in effect
		// is 2.
		titleLabel.setAlignment(2);
		addActor(titleLabel);
	}

	public void onCreated() {
	}

	public void onEnter() {
	}

	public final void setTitle(String s) {
		// Does nothing on screens that never called createTitle.
		Label title = titleLabel;
		if(title != null) {
			title.setText(s);
		}
	}

	public final float getTitleHeight() {
		Label title = titleLabel;
		// Because the title is pinned to the top, its y is the height left below it: a 994-high
		// screen with a 100-high title gives 894. Without a title the full height is returned.
		return title != null ? title.getY() : getHeight();
	}

	public boolean isRootScreen() {
		// Only MenuScreen instances count as the root screen.
		return this instanceof MenuScreen;
	}
}
